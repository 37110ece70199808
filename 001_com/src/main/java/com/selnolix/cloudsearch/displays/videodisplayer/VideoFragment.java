/*
 * Shows video results in a six-column leanback grid, adding each notified batch of ResultInfo
 * items that are not already shown. Each notification rewrites the hint line with the query
 * styled, and shows the grid again. When a completed search leaves the grid empty, the grid is
 * hidden and a panel naming the query is shown instead, which isEmpty reports. A result gaining
 * focus outside video state saves the current query to history and switches to video state. On
 * resume, each attached icon refreshes its favourite and watch-history marks.
 */
package com.selnolix.cloudsearch.displays.videodisplayer;

import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.ScreenFullHalfSwitcher;
import com.selnolix.cloudsearch.bean.HistorySearchInfo;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIconPresenter;
import com.selnolix.cloudsearch.datahelper.HistorySearchHelper;
import com.selnolix.cloudsearch.displays.AbstractDisplay;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.sourcetools.Print;

import java.util.List;

/**
 * 视频结果
 */

public class VideoFragment extends AbstractDisplay<ResultInfo> implements View.OnFocusChangeListener {
    private ArrayObjectAdapter mAdapter;
    private VerticalGridView mVideoContainer;
    private TextView mResultHint;
    private LinearLayout mNoResultTips;
    private TextView mNoResultKeyword;
    /**
     * Query the grid's items belong to; a different query clears the grid, and this value is the
     * keyword saved to history when a result gains focus.
     */
    private String mQueryStr = "";
    /**
     * Formatted with the query to build the hint text above the grid.
     */
    private String sHintFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment, container, false);
        sHintFormat = getResources().getString(R.string.has_result_hint);
        mResultHint = (TextView) view.findViewById(R.id.search_result_hint);
        mNoResultTips = (LinearLayout) view.findViewById(R.id.no_result_tips);
        mNoResultKeyword = (TextView) view.findViewById(R.id.no_result_keyword);

        //设置UI管理控件的原则器
        VideoIconPresenter presenter = new VideoIconPresenter(getActivity(), getClass().getSimpleName());
        // Routes focus changes of every result icon to onFocusChange here.
        presenter.setVideoIconFocusListener(this);
        mAdapter = new ArrayObjectAdapter(presenter);

        mVideoContainer = (VerticalGridView) view.findViewById(R.id.video_container);
        mVideoContainer.setNumColumns(6);
        mVideoContainer.setAdapter(new ItemBridgeAdapter(mAdapter));
        mVideoContainer.setGravity(Gravity.CENTER_VERTICAL);
        // VerticalGridView takes this width in pixels.
        mVideoContainer.setColumnWidth(297);
        return view;
    }

    @Override
    public void onNotify(String queryStr, List<ResultInfo> data, boolean isCompleted) {
        Print.d("LLRonNotify() data count: " + data.size() + " isCompleted: " + isCompleted);
        if (!isShowing()) {
            Print.d("is not showing.");
            return;
        }
        SpannableString hint = new SpannableString(String.format(sHintFormat, queryStr));
        TextAppearanceSpan span = new TextAppearanceSpan(mResultHint.getContext(), R.style.search_hint_style);
        // Styles characters 1 to length+1, assuming the formatted hint places the query right
        // after one leading character; for query "cat" the span covers indices 1 to 3.
        hint.setSpan(span, 1, queryStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mResultHint.setText(hint);
        // Resets to the grid view before each refresh, so a no-results panel from an earlier query
        // is cleared by the next notification.
        mNoResultTips.setVisibility(View.INVISIBLE);
        mVideoContainer.setVisibility(View.VISIBLE);

        refreshData(queryStr, data);
        //判断结果是否为空
        if (isCompleted && (mAdapter.size() == 0)) {
            Print.d("onNotify is empty");
            mNoResultKeyword.setText("“" + queryStr + "”");
            TextPaint tp = mNoResultKeyword.getPaint();
            tp.setFakeBoldText(true);
            //显示提示图片
            mVideoContainer.setVisibility(View.INVISIBLE);
            mNoResultTips.setVisibility(View.VISIBLE);
        }
    }

    private void refreshData(String queryStr, List<ResultInfo> data) {
        //刷新逻辑
        if (!mQueryStr.equals(queryStr)) {
            Print.d("mAdapter clear");
            mQueryStr = queryStr;
            mAdapter.clear();
        }
        // Removes items already shown from the caller's list, which mutates it; matching relies on
        // ResultInfo's equals.
        for (int i = 0; i < mAdapter.size(); i++) {
            data.remove(mAdapter.get(i));
        }

        for (ResultInfo resultInfo : data) {
            mAdapter.add(resultInfo);
        }
        requestFocusIfNone();
    }

    private void requestFocusIfNone() {
        // Acts only in video state, and only when focus sits on a view that is not a result icon;
        // with no focused view, nothing is requested.
        if (ScreenFullHalfSwitcher.getInstance().getState() == ScreenFullHalfSwitcher.STATE_VIDEO) {
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null && !(focusView instanceof VideoIcon)) {
                Print.d("===========requestFocusWhenNeed========");
                mVideoContainer.requestFocus();
            }
        }
    }

    /**
     * 判断结果是否为空
     *
     * @return 结果列表不可见时为 true
     */
    public boolean isEmpty() {
        // Becomes true only in the no-results branch of onNotify, which hides the grid; the next
        // notification shows the grid again.
        return mVideoContainer.getVisibility() != View.VISIBLE;
    }

    /**
     * 让第一项获取默认焦点
     */
    public void requestDefaultFocus() {
        // Does nothing until the first result is attached, and does nothing while the no-results
        // panel is shown.
        if (mVideoContainer.getChildAt(0) != null && mVideoContainer.getVisibility() == View.VISIBLE)
            mVideoContainer.getChildAt(0).requestFocus();
    }

    @Override
    public void refreshFlag() {
        //刷新每项的收藏和观看记录标志
        for (int i = 0; i < mVideoContainer.getChildCount(); i++) {
            // Only children currently attached to the grid are visited.
            VideoIcon videoIcon = (VideoIcon) mVideoContainer.getChildAt(i);
            videoIcon.refresh();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Outside video state, a focus gain means focus has just entered the results from
        // elsewhere. Once the state is switched, later focus moves within the grid save nothing.
        if (ScreenFullHalfSwitcher.getInstance().getState() != ScreenFullHalfSwitcher.STATE_VIDEO) {
            if (hasFocus) {
                //保存历史纪录
                HistorySearchInfo historySearchInfo = new HistorySearchInfo(mQueryStr, Utility.getUTCTime());
                HistorySearchHelper.getInstance().insert(getActivity(), historySearchInfo);

                ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_VIDEO);
            }
        }
    }
}
