/*
 * Shows a list of keywords. Initially the list holds saved search history followed by configured
 * top searches; after a notification it holds the typed query in row 0 followed by suggestions not
 * already listed. When a row gains focus, the hosting activity, which must implement IMainView,
 * runs a video search for that row, and the screen switches to keyword state first if needed. When
 * a row loses focus, its position is kept in mLastFocusIndex so focus can be restored. Clicking a
 * row switches to video state, and the clear button deletes history and rebuilds the default list.
 */
package com.selnolix.cloudsearch.displays.keyworddisplayer;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.ScreenFullHalfSwitcher;
import com.selnolix.cloudsearch.activity.main.IMainView;
import com.selnolix.cloudsearch.bean.HistorySearchInfo;
import com.selnolix.cloudsearch.bean.KeywordInfo;
import com.selnolix.cloudsearch.config.Config;
import com.selnolix.cloudsearch.customerview.keywordicon.KeywordAdapter;
import com.selnolix.cloudsearch.customerview.keywordicon.KeywordIcon;
import com.selnolix.cloudsearch.datahelper.HistorySearchHelper;
import com.selnolix.cloudsearch.displays.AbstractDisplay;
import com.selnolix.cloudsearch.displays.RecycleViewDivider;
import com.selnolix.common.sourcetools.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字显示界面
 */

public class KeywordFragment extends AbstractDisplay<String> implements View.OnFocusChangeListener,
        View.OnClickListener {

    /**
     * 显示的记录数
     */
    private static final int DATA_COUNT_MAX = 10;
    private static final int DIVIDER_HEIGHT = 1;
    private KeywordAdapter mAdapter;
    private RecyclerView mKeywordContainer;
    private LinearLayout mKeywordLayout;
    private Button mCleanHistory;
    /**
     * Query the listed rows belong to; initState resets it, so the next notification with a
     * different query clears the list and rebuilds it around that query.
     */
    private String mQueryStr = "";
    private List<KeywordInfo> mHotsearch;
    /**
     * Layout position of the row that last lost focus, or the row chosen by onNotify; it is used
     * as a child index of the RecyclerView when focus is restored.
     */
    private int mLastFocusIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyword_fragment, container, false);
        mAdapter = new KeywordAdapter(getActivity());
        mAdapter.setOnFocusChangeListener(this);
        mAdapter.setOnClickListener(this);
        mAdapter.setHasStableIds(true);
        mKeywordContainer = (RecyclerView) view.findViewById(R.id.keyword_container);
        mKeywordContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        mKeywordContainer.setAdapter(mAdapter);
        mKeywordContainer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,
                DIVIDER_HEIGHT, getResources().getColor(R.color.separation_line_color)));

        mCleanHistory = (Button) view.findViewById(R.id.clean_history);
        mCleanHistory.setOnClickListener(this);

        mKeywordLayout = (LinearLayout) view.findViewById(R.id.keyboard_fragment_layout);
        // Runs only after the adapter and the clear button exist, because initState touches both.
        showHotSearch();
        return view;
    }

    public void showHotSearch() {
        // Clears the rows and hides the clear button, so the button becomes visible again only if
        // at least one history entry is loaded below.
        initState();
        List<HistorySearchInfo> newList = HistorySearchHelper.getInstance().queryAll(getActivity());
        List<String> trojanTopSearch = Config.getInstance().getTopSearch();
        mHotsearch = new ArrayList<>();
        for (HistorySearchInfo history : newList) {
            mHotsearch.add(new KeywordInfo(history.getKeyword(), "历史搜索"));
            mCleanHistory.setVisibility(View.VISIBLE);
        }

        for (String topSearch : trojanTopSearch) {
            KeywordInfo keywordInfo = new KeywordInfo(topSearch, "热门搜索");
            // Skips entries the list already contains, as judged by KeywordInfo's equals.
            if (!mHotsearch.contains(keywordInfo)) {
                mHotsearch.add(keywordInfo);
            }
            // The cap is checked only after each top search, and history rows are never trimmed:
            // with 12 history entries, one top search can still be added before the loop stops,
            // giving 13 rows.
            if (mHotsearch.size() >= DATA_COUNT_MAX)
                break;
        }

        mAdapter.addAll(mHotsearch);
    }

    private void initState() {
        mQueryStr = "";
        mLastFocusIndex = 0;
        mCleanHistory.setVisibility(View.INVISIBLE);
        mAdapter.clear();
        // Clears the initial value that refreshData sets to the current query.
        mAdapter.setInitial(null);
    }

    /**
     * 让上次获得焦点的项重新获取焦点
     */
    public void requestFocus() {
        // mLastFocusIndex is used as an index into the children currently attached to the
        // container.
        mKeywordContainer.getChildAt(mLastFocusIndex).requestFocus();
    }

    @Override
    public void onNotify(String queryStr, List<String> data, boolean isCompleted) {
        Print.d("onNotify keyword data count: " + data.size() + " isCompleted: " + isCompleted);
        // Data that arrives while the fragment is not showing is dropped, not queued.
        if (!isShowing()) {
            Print.d("is not showing.");
            return;
        }

        refreshData(queryStr, data);
        // With only the typed query in the list, finished or not, focus returns to row 0;
        // otherwise it goes to row 1, the first suggestion.
        if (mAdapter.getItemCount() == 1) {
            mLastFocusIndex = 0;
        } else {
            mLastFocusIndex = 1;
        }
    }

    private void refreshData(String queryStr, List<String> data) {
        //刷新逻辑
        if (!mQueryStr.equals(queryStr)) {
            Print.d("mAdapter clear");
            mQueryStr = queryStr;
            mAdapter.clear();
            mAdapter.setInitial(queryStr);
            mAdapter.add(new KeywordInfo(queryStr, ""));
        }

        Print.d("refreshData");
        // Removes every keyword already shown from the caller's list, which mutates it;
        // remove(Object) drops only the first match. For example, rows [cat, catalog] and data
        // [catalog, cattle] leave [cattle].
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            data.remove(mAdapter.get(i).getKeyword());
        }
        Print.d("size: " + data.size());
        int itemSize = mAdapter.getItemCount();
        //插入新的数据
        for (int i = 0; i < data.size() && itemSize < DATA_COUNT_MAX; i++, itemSize++) {
            mAdapter.add(new KeywordInfo(data.get(i), ""));
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((KeywordIcon) v).setMarquee();
            mKeywordLayout.setBackgroundResource(R.drawable.main_left_bg);

            TextView tv_keyword = (TextView) v.findViewById(R.id.keyword);
            Print.d("keyword focus: " + tv_keyword.getText());
            // Outside keyword state, the screen switches to keyword state. If the focused row is
            // the one last focused, its keyword is searched; otherwise focus is sent back to that
            // row, and this listener runs again for it.
            if (ScreenFullHalfSwitcher.getInstance().getState() != ScreenFullHalfSwitcher.STATE_KEYWORD) {//全屏半屏状态
                ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_KEYWORD);//切换到搜索界面
                if (mKeywordContainer.getChildAt(mLastFocusIndex) == v) {//返回搜索界面的同时，显示记录
                    TextView tvKeyword = (TextView) v.findViewById(R.id.keyword);
                    IMainView view = (IMainView) getActivity();
                    view.searchVideo(tvKeyword.getText().toString());
                } else {//返回到对应的焦点
                    mKeywordContainer.getChildAt(mLastFocusIndex).requestFocus();
                }
            } else {//搜索界面
                // In keyword state, every focus gain searches for the focused row's keyword at
                // once.
                TextView tvKeyword = (TextView) v.findViewById(R.id.keyword);
                IMainView view = (IMainView) getActivity();
                view.searchVideo(tvKeyword.getText().toString());
            }
        } else {
            mKeywordLayout.setBackgroundResource(0);
            // Records where focus left, so requestFocus and the state-switch branch above return
            // to this row.
            mLastFocusIndex = mKeywordContainer.getChildLayoutPosition(v);
            ((KeywordIcon) v).setEnd();
        }
    }

    @Override
    public void onClick(View v) {
        // Only adapter rows and the clear button are given this listener, so any other view here
        // is the clear button.
        if (v instanceof KeywordIcon) {
            //切换到全屏界面
            ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_VIDEO);

        } else {//清空历史搜索记录
            HistorySearchHelper.getInstance().deleteAll(getActivity());
            // Focus moves to the first row before the rebuild, because initState hides the clear
            // button and it stays hidden once no history remains.
            mKeywordContainer.getChildAt(0).requestFocus();
            showHotSearch();
        }
    }
}
