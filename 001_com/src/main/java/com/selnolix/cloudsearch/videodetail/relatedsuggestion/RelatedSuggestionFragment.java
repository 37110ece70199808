/*
 * Shows up to six related videos in a one-row HorizontalGridView backed by an ArrayObjectAdapter,
 * or a "no related" text when a completed result is empty. onCreateView builds the adapter and
 * views that onNotify relies on, and the focus listener must be set before it to reach the icons.
 * Updates are ignored while the fragment is not showing. refreshData keeps items across calls with
 * the same sourceTag and clears them when the tag changes. It skips videos already shown or titled
 * like the activity's current video, then fills the free slots.
 */
package com.selnolix.cloudsearch.videodetail.relatedsuggestion;

import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.history.HistoryItemDecoration;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIconPresenter;
import com.selnolix.cloudsearch.displays.AbstractDisplay;
import com.selnolix.cloudsearch.videodetail.activity.VideoDetailActivity;
import com.selnolix.cloudsearch.videodetail.util.GetEpisodeMessage;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.sourcetools.Print;

import java.util.List;

public class RelatedSuggestionFragment extends AbstractDisplay<ResultInfo> {

    /**
     * only show 6 data;
     */
    private static final int DATA_COUNT_MAX = 6;

    private ArrayObjectAdapter mAdapter;

    private String mQueryStr = "";

    private HorizontalGridView mVideoContainer;
    private TextView noRelatedSuggestion;
    private TextView relatedSuggestionText;
    private View horizontalLine;

    private View.OnFocusChangeListener focusChangeListener;

    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.related_suggestion_fragment, container, false);
        VideoIconPresenter presenter =
                new RelatedVideoIconPresenter(getActivity(), getClass().getSimpleName());
        // The listener is read only here, so setting it after onCreateView does not reach this
        // presenter.
        presenter.setVideoIconFocusListener(focusChangeListener);
        mAdapter = new ArrayObjectAdapter(presenter);
        mVideoContainer = (HorizontalGridView) root.findViewById(R.id.related_video_container);
        noRelatedSuggestion = (TextView) root.findViewById(R.id.no_related_suggestion);
        relatedSuggestionText = (TextView) root.findViewById(R.id.related_suggestion_text);
        horizontalLine = root.findViewById(R.id.horizontal_line);
        HistoryItemDecoration itemDecoration =
                new HistoryItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_decoration_related));
        mVideoContainer.addItemDecoration(itemDecoration);
        mVideoContainer.setNumRows(1);
        mVideoContainer.setAdapter(new ItemBridgeAdapter(mAdapter));
        mVideoContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The row stays unfocusable until refreshData has put at least one item in it.
        mVideoContainer.setFocusable(false);
        return root;
    }

    @Override
    public void onNotify(String sourceTag, List<ResultInfo> data, boolean isWriteCompleted) {
        Print.d("refresh() data count: " + data.size() + " isShowing: " + isShowing());
        if (!isShowing()) {
            Print.d("is not showing.");
            return;
        }
        // An empty list that is not yet complete still goes to refreshData, which then adds
        // nothing.
        if (data.isEmpty() && isWriteCompleted) {
            if (GetEpisodeMessage.getTotal() > 1) {
                relatedSuggestionText.setVisibility(View.GONE);
                horizontalLine.setVisibility(View.GONE);
                noRelatedSuggestion.setTop(35);
            }
            mVideoContainer.setVisibility(View.GONE);
            noRelatedSuggestion.setVisibility(View.VISIBLE);
            return;
        }
        refreshData(sourceTag, data);
    }

    private void refreshData(String sourceTag, List<ResultInfo> data) {
        // mQueryStr starts as "", so the first non-empty tag is recorded and clears an already
        // empty adapter.
        if (!mQueryStr.equals(sourceTag)) {
            Print.d("mAdapter clear");
            mQueryStr = sourceTag;
            mAdapter.clear();
        }
        // Removes from the caller's list every item already shown, matched by equals on
        // ResultInfo.
        for (int i = 0; i < mAdapter.size(); i++) {
            data.remove(mAdapter.get(i));
        }

        String beforeDataName = ((VideoDetailActivity) getActivity()).getmTitle();
        Print.d("LL " + beforeDataName + " " + sourceTag);
        ResultInfo delete = null;
        // Titles must be non-null; if several match, only the last one is removed.
        for (ResultInfo resultInfo : data) {
            Log.d("LL", "title: " + resultInfo.getTitle() + " before: " + beforeDataName);
            Log.d("LL", "same: " + resultInfo.getTitle().equals(beforeDataName));
            if (resultInfo.getTitle().equals(beforeDataName)) {
                delete = resultInfo;
            }
        }
        data.remove(delete);
        int current = mAdapter.size();
        // Stops at six; for example, with 4 shown and 5 new items, only 2 are added and current
        // ends at 6.
        for (int j = 0; j < data.size() && current < DATA_COUNT_MAX; j++, current++) {
            mAdapter.add(data.get(j));
        }
        if (current != 0) {
            mVideoContainer.setFocusable(true);
        }
    }

    @Override
    public void refreshFlag() {
        // Casts every child, which holds because the presenter only creates VideoIcon views.
        for (int i = 0; i < mVideoContainer.getChildCount(); i++) {
            VideoIcon videoIcon = (VideoIcon) mVideoContainer.getChildAt(i);
            videoIcon.refresh();
        }
    }
}
