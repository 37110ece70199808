/*
 * Shows playback history in a five-column grid whose adapter mixes date label items with video
 * items, next to a time line split into today, yesterday and earlier sections.
 * HistoryViewPresenter loads on each resume and calls back onLoadHistorys, onHistorysEmpty,
 * onHistorysRemove and onHistoryRemoveAll; each load builds a fresh HistoryViewAdapter and then
 * has ComputerTimeLine, built with this fragment, lay out the time line. The public getters and
 * setters for day counts, icon heights, section heights and labels serve callers outside this
 * class. Key events handed to dispatchKeyEvent toggle mode between normal and delete and record
 * focusTag, which requestFocusFromClearButton returns focus to. Any method that reads
 * mHistoryViewAdapter needs a load to have run first, since the adapter is null until then.
 */
package com.selnolix.cloudsearch.activity.leftmenu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.VerticalGridView;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.history.ComputerTimeLine;
import com.selnolix.cloudsearch.activity.leftmenu.history.HistoryItemDecoration;
import com.selnolix.cloudsearch.activity.leftmenu.history.HistoryViewAdapter;
import com.selnolix.cloudsearch.activity.leftmenu.history.HistoryViewPresenter;
import com.selnolix.cloudsearch.activity.leftmenu.history.IHistoryView;
import com.selnolix.cloudsearch.activity.leftmenu.history.WrapContentGridLayoutManager;
import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.customerview.videoicon.IconView;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.guidepage.Guide;

import java.util.List;
import java.util.Map;

public class HistoryFragment extends Fragment implements IHistoryView, View.OnFocusChangeListener{

    private static final String TAG = "HistoryFragment";
    private HistoryViewPresenter mPresenter;
    public IMenuListener listener;
    private HistoryViewAdapter mHistoryViewAdapter;
    /**
     * Set together with listener, and only for an IMenuListener host; removal and focus posting
     * use it for the current focus and the main looper.
     */
    private Activity mAcitivity;
    private VerticalGridView mHistoryVideoContain;
    private LinearLayout mMenuHint;
    private View mEmptyHistoryHint;

   /** 标志历史页面按下Menu键后的状态, 不同状态下response不同的事件*/
    private int mode = IStateControl.STATE_NORMAL;
    /**
     * Cached from the adapter on each load and returned by getVideoIconHeight and
     * getPaddingBottomHeight; both are 0 before the first load.
     */
    private int mPaddingBottomHeight;
    private int mVideoIconHeight;
    private TextView todayCountTextView;
    private TextView yesterdayCountTextView;
    private TextView beforeCountTextView;


    private View todayTimeLine;
    private View yesterdayTimeLine;
    private View beforeTimeLine;
    private LinearLayout todayLayout;
    private LinearLayout yesterdayLayout;
    private LinearLayout beforeLayout;
    private ComputerTimeLine timeLine;
    /**
     * Adapter position of the last focused IconView, read from its tag in dispatchKeyEvent; it
     * stays 1 until such a key event arrives.
     */
    public int focusTag = 1;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes of the inflated root are ignored; the fragment
        // framework attaches the returned view later.
        View view = inflater.inflate(R.layout.history_main, null);
        view.setVisibility(View.VISIBLE);

        mEmptyHistoryHint = view.findViewById(R.id.history_null);
        mHistoryVideoContain = (VerticalGridView) view.findViewById(R.id.historys);
        // Spacing between grid items comes from the item_decoration dimension.
        HistoryItemDecoration decoration = new HistoryItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_decoration));
        mHistoryVideoContain.addItemDecoration(decoration);
        todayLayout = (LinearLayout) view.findViewById(R.id.todayLayout);
        todayCountTextView = (TextView) view.findViewById(R.id.todayCountTextView);
        todayTimeLine = view.findViewById(R.id.todayTimeLine);
        yesterdayLayout = (LinearLayout) view.findViewById(R.id.yesterdayLayout);
        yesterdayCountTextView = (TextView) view.findViewById(R.id.yesterdayCountTextView);
        yesterdayTimeLine = view.findViewById(R.id.yesterdayTimeLine);
        beforeLayout = (LinearLayout) view.findViewById(R.id.beforeLayout);
        beforeCountTextView = (TextView) view.findViewById(R.id.beforeCountTextView);
        beforeTimeLine = view.findViewById(R.id.beforeTimeLine);
        // Found in the activity's layout, not this fragment's, so the activity's content must hold
        // this id.
        mMenuHint = (LinearLayout) getActivity().findViewById(R.id.menu_hint_layout);
        mPresenter = new HistoryViewPresenter(this);
        timeLine = new ComputerTimeLine(this);



        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof  IMenuListener) {
            listener = (IMenuListener) activity;
            mAcitivity = activity;
        }
    }

    @Override
    public Context getContext() {
        // Application context for the adapter and layout manager; getActivity must be non-null, so
        // this works only while attached.
        return this.getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here to load histroys by presenter.
        mPresenter.loadHistroys();
    }

    @Override
    public void onLoadHistorys(Map<String, List<HistoryPlayInfo>> mHistoryPlayInfos) {
        // PRESS_MENU is static on the adapter class, so this reset reaches every adapter instance;
        // each load starts with it false until Menu raises it again.
        HistoryViewAdapter.PRESS_MENU = false;
        mHistoryVideoContain.setVisibility(View.VISIBLE);
        // Undoes the empty layout that an earlier load or removal may have left; the day labels
        // follow their counts in initialTimeLine below.
        mEmptyHistoryHint.setVisibility(View.INVISIBLE);
        setTimeLineVisiblity(View.VISIBLE);
        listener.setVideoCountVisible(View.VISIBLE);
        //把集合传给适配器
        mHistoryViewAdapter = new HistoryViewAdapter(getContext(), mHistoryPlayInfos, this.getClass().getSimpleName());
        mHistoryViewAdapter.setVideoIconFocusListener(this);
        //设置布局核心管理器
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getContext(), 5);
        mHistoryViewAdapter.setLayoutManager(gridLayoutManager);
        //设置recycleview布局核心管理器
        mHistoryVideoContain.setLayoutManager(gridLayoutManager);
        //给recycleview设置适配器
        mHistoryVideoContain.setAdapter(mHistoryViewAdapter);

        // Read only after the adapter exists; these values back the two height getters at the end
        // of the class.
        mVideoIconHeight = mHistoryViewAdapter.getVideoIconHeight();
        mPaddingBottomHeight = mHistoryViewAdapter.getVideoIconPaddingBottom();

        // Counts videos only: with 2 date labels and 7 videos the adapter holds 9 items, and the
        // count shown is 7.
        listener.setVideoCount(mHistoryViewAdapter.getItemCount() - mHistoryViewAdapter.getDateItemCount());
        if (mMenuHint.getVisibility() != View.VISIBLE) {
            listener.setMenuHintVisible(View.VISIBLE);
        }
        listener.setMenuHint(getString(R.string.history_cancle_text));
        // initialTimeLine runs before updateTimeLine; a fresh load passes 0, while a removal
        // passes the raw count from before the removal.
        timeLine.initialTimeLine();
        timeLine.updateTimeLine(0);
    }

    @Override
    public void onHistorysEmpty() {
        if(mMenuHint.getVisibility() == View.VISIBLE) {
            listener.setMenuHintVisible(View.INVISIBLE);
        }
        listener.setClearButtonVisible(View.GONE);
        // Hides the grid, time lines and date labels; the now-visible empty hint also stops
        // dispatchKeyEvent from handling Menu and Back.
        mHistoryVideoContain.setVisibility(View.GONE);
        setTimeLineVisiblity(View.GONE);
        setDateVisiblity(View.GONE);
        mEmptyHistoryHint.setVisibility(View.VISIBLE);

        listener.setVideoCountVisible(View.INVISIBLE);
    }


    @Override
    public void onHistorysRemove(HistoryPlayInfo historyInfo) {
        // The removed entry is taken to be the focused one: its IconView tag gives the position,
        // and with focus elsewhere pos stays 0.
        View focusView = mAcitivity.getCurrentFocus();
        int pos = 0;
        if(focusView instanceof IconView) {
            pos = (int) focusView.getTag();
        }
        // Both counts are read before any notify so they can be compared with the counts
        // afterwards.
        int beforeRawCount = mHistoryViewAdapter.getRawCount();
        int beforeItemCount = mHistoryViewAdapter.getItemCount();
        mHistoryViewAdapter.notifyItemRemoved(pos);
        // The day's label goes with its only video, just before it.
        if (beforeItemCount - mHistoryViewAdapter.getItemCount() == 2) {
            // For example, removing a day's only video at position 5 drops the item count by 2, so
            // its label at 4 is notified too; 5 goes first, so 4 still points at the label.
            mHistoryViewAdapter.notifyItemRemoved(pos - 1);
        }
        // Rebinds from pos onward, because every later item has moved up.
        mHistoryViewAdapter.notifyItemRangeChanged(pos, mHistoryViewAdapter.getItemCount());
        timeLine.initialTimeLine();
        // The time line is rebuilt, then updated with the raw count from before the removal.
        timeLine.updateTimeLine(beforeRawCount);

        // checkHistoryIsEmpty runs again inside afterDeleteRequestFocus, so when no videos are
        // left the empty layout is applied twice.
        checkHistoryIsEmpty();
        afterDeleteRequestFocus(pos);
    }

    /**
     * 删除后重新给定焦点
     */
    private void afterDeleteRequestFocus(int pos) {
        Log.d(TAG, "afterDeleteRequestFocus position = " + pos);
        Log.d(TAG, "afterDeleteRequestFocus  getItem(position) = " + mHistoryViewAdapter.getItem(pos));

        // Only when videos remain; with none left, no focus is requested.
        if (!checkHistoryIsEmpty()) {
            if (mHistoryViewAdapter.getItem(pos) != null) {
                // View type 2 at pos sends focus to pos + 1 and type 1 to pos + 2; any other type
                // requests no focus.
                if (mHistoryViewAdapter.getItemViewType(pos) == 2) {
                    Log.d(TAG, "afterDeleteRequestFocus request focus position 1111 ");
                    handlerPostDelayed(pos + 1);
                } else if (mHistoryViewAdapter.getItemViewType(pos) == 1) {
                    Log.d(TAG, "afterDeleteRequestFocus request focus position 2222 ");
                    handlerPostDelayed(pos + 2);
                }
            } else if (mHistoryViewAdapter.getItem(pos) == null) {
                // The last video was removed, with its day's label when it was that day's only
                // one: the new last position, always a video, takes focus.
                Log.d(TAG, "afterDeleteRequestFocus request focus position 3333 ");
                // For example, with 8 items left the new last position is 7, and it takes focus.
                handlerPostDelayed(mHistoryViewAdapter.getItemCount() - 1);
                Log.d(TAG, "afterDeleteRequestFocus request focus position = " + pos);
            }

            listener.setVideoCount(mHistoryViewAdapter.getItemCount() - mHistoryViewAdapter.getDateItemCount());
        }
    }


    @Override
    public void onHistoryRemoveAll() {
        // Mode goes back to normal, so a later Back is not taken as leaving delete mode.
        onHistorysEmpty();
        listener.setClearButtonVisible(View.GONE);
        mode = IStateControl.STATE_NORMAL;

    }

    /**
     * True when no videos remain, meaning the item count is at most the label count: 2 labels and
     * 2 items gives true and the empty layout; 2 labels and 5 items gives false and a count of 3.
     */
    public boolean checkHistoryIsEmpty() {
        boolean isEmpty = false;

        if(mHistoryViewAdapter.getItemCount() <= mHistoryViewAdapter.getDateItemCount()) {
            onHistorysEmpty();
            setDateVisiblity(View.GONE);
            isEmpty = true;
        } else {
            listener.setVideoCount(mHistoryViewAdapter.getItemCount() - mHistoryViewAdapter.getDateItemCount());
        }

        return isEmpty;
    }

    /**
     * 通过Activity 监听menu按键来让adapter状态改变
     * 通过这个状态来控制删除标志按钮显示或者隐藏
     */
    private void setMode(int mode) {
        //刷新数据源 并且查找recyclerview中的item
        mHistoryViewAdapter.setState(mode);
        // The adapter's state applies to later binds; this loop also updates each VideoIcon
        // already attached to the grid and skips any other child.
        for(int i = 0; i < mHistoryVideoContain.getChildCount(); i++) {
            View view = mHistoryVideoContain.getChildAt(i);
            if(view instanceof VideoIcon) {
                VideoIcon videoIcon = (VideoIcon) view;
                videoIcon.setState(mode);
            }
        }
    }


    /**
     * 通过消息队列让指定位置的子项请求焦点
     */
    public void handlerPostDelayed(int pos) {
        // Posts with no delay to the main looper, so focus moves after the current removal or key
        // event has been handled; the position must have a laid-out view by then, because
        // findViewByPosition returns null otherwise.
        Handler handler = new Handler(mAcitivity.getMainLooper());
        final int position = pos;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mHistoryVideoContain.getLayoutManager().findViewByPosition(position).requestFocus();
            }
        });
    }

    /**
     * 请求时间布局日期高度，赋值给返回时间轴的高度
     */
    public int getDateLayoutHeight() {
        int height=0;
        // UNSPECIFIED specs let todayLayout report the height it wants, even while hidden or not
        // yet laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        todayLayout.measure(w, h);
        //测量完成后就可以直接获得宽和高
        height = todayLayout.getMeasuredHeight();

        return  height;
    }

    /**
     * 从清除按钮请求焦点
     */
    public boolean requestFocusFromClearButton() {
        // Returns focus to the icon recorded in focusTag, or position 1 if none was recorded, and
        // reports the request as handled before it runs.
        handlerPostDelayed(focusTag);
        return true;
    }

    /**
     * Deal key event.
     *
     * @param event
     * @return if event is dealed
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDeal = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        View focusView;
        focusView = getActivity().getCurrentFocus();

        // IconView tags must hold Integer positions, because the cast unboxes them.
        if(focusView instanceof IconView) {
            int tag = (int) focusView.getTag();
            focusTag = tag;
        }

        // Down from an icon with no IconView below is reported as handled, and focus is not moved.
        if(focusView instanceof IconView && action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode
                && !(FocusFinder.getInstance().findNextFocus(mHistoryVideoContain, focusView , View.FOCUS_DOWN) instanceof IconView)) {
            isDeal = true;
        } else if(mEmptyHistoryHint.getVisibility() == View.INVISIBLE && KeyEvent.KEYCODE_MENU == keyCode && action == KeyEvent.ACTION_UP) {
            // When pressing the menu key, it needs to switch the mode to delete mode.
            HistoryViewAdapter.PRESS_MENU = true;
            // Menu and Back act on key up, and only while the empty hint is INVISIBLE, which is
            // the state a non-empty load leaves; the static flag raised just above stays true
            // until the next load.
            mode = IStateControl.STATE_DELETE;
            setMode(mode);
            listener.setMenuHintVisible(View.GONE);
            listener.setClearButtonVisible(View.VISIBLE);
            // The guide is shown on every Menu press, and its dismiss callback does nothing.
            browsingRecordPrompt();
        } else  if(mEmptyHistoryHint.getVisibility() == View.INVISIBLE && KeyEvent.KEYCODE_BACK == keyCode && action == KeyEvent.ACTION_UP && IStateControl.STATE_DELETE == mode) {
            // Here needs to switch the mode to normal mode after pressing the menu key
            mode = IStateControl.STATE_NORMAL;
            // Back counts only in delete mode; otherwise it reaches the else and is returned
            // unhandled.
            setMode(mode);
            listener.setClearButtonVisible(View.GONE);
            listener.setMenuHintVisible(View.VISIBLE);

        } else {
            isDeal = false;
        }
        return isDeal;
    }

    private void browsingRecordPrompt() {
        Guide.getInstance().setGuide("Browsing_Record_Deletion_Tips", new Guide.OnDismissListener() {
            @Override
            public void onDismiss(KeyEvent keyEvent) {

            }
        })
                .show();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast assumes this listener is registered only on VideoIcon views.
        VideoIcon iconView = (VideoIcon) v;
        //判断是否进入删除状态模式  STATE_DELETE 1
        if( IStateControl.STATE_DELETE == mode) {
            // In delete mode, the focused icon swaps its before-delete mark for the delete mark
            // and swaps back when it loses focus; normal mode changes nothing.
            if(hasFocus ) {
                iconView.setDeleteBeforeVisblity(View.INVISIBLE);
                iconView.setDeleteVisblity(View.VISIBLE);
            } else {
                iconView.setDeleteVisblity(View.INVISIBLE);
                iconView.setDeleteBeforeVisblity(View.VISIBLE);
            }
        }

    }

    /**
     * Shows or hides all three date label layouts together; the per-day setters below change them
     * one at a time.
     */
    private void setDateVisiblity(int state) {
        todayLayout.setVisibility(state);
        yesterdayLayout.setVisibility(state);
        beforeLayout.setVisibility(state);
    }

    private void setTimeLineVisiblity(int state) {
        todayTimeLine.setVisibility(state);
        yesterdayTimeLine.setVisibility(state);
        beforeTimeLine.setVisibility(state);
    }
    public void setTodayTimeLine(int height) {
        // Height is in pixels; setLayoutParams makes the line lay out again at the new height.
        ViewGroup.LayoutParams layoutParams = todayTimeLine.getLayoutParams();
        layoutParams.height = height;
        todayTimeLine.setLayoutParams(layoutParams);
    }

    public void setYesterdayTimeLine(int height) {
        ViewGroup.LayoutParams layoutParams = yesterdayTimeLine.getLayoutParams();
        layoutParams.height = height;
        yesterdayTimeLine.setLayoutParams(layoutParams);
    }

    public void setBeforeTimeLine(int height) {
        ViewGroup.LayoutParams layoutParams = beforeTimeLine.getLayoutParams();
        layoutParams.height = height;
        beforeTimeLine.setLayoutParams(layoutParams);
    }

    /**
     * 返回总记录条数
     */
    public int getRawCount() {
        return mHistoryViewAdapter.getRawCount();
    }

    /**
     * Like the other count getters, this passes through to the adapter and needs a load to have
     * run first.
     */
    public int getTodayCount() {
        return mHistoryViewAdapter.getTodayCount();
    }

    public int getYesterdayCount() {
        return mHistoryViewAdapter.getYesterdayCount();
    }

    public int getBeforeCount() {
        return mHistoryViewAdapter.getBeforeCount();
    }

    public void setTodayLayoutVisiblity(int visiblity) {
        todayLayout.setVisibility(visiblity);
    }

    public void setYesterdayLayoutVisibilty(int visibilty) {
        yesterdayLayout.setVisibility(visibilty);
    }

    public void setBeforeLayoutVisiblity(int visiblity) {
        beforeLayout.setVisibility(visiblity);
    }

    public void setTodayCountTextView(int todayCount) {
        // Appends the 部 counter, so 3 gives "3部".
        todayCountTextView.setText(todayCount + "部");
    }

    public void setYesterdayCountTextView(int yesterdayCount) {
        yesterdayCountTextView.setText(yesterdayCount + "部");
    }

    public void setBeforeCountTextView(int beforeCount) {
        beforeCountTextView.setText(beforeCount + "部");
    }

    public int getVideoIconHeight() {
        // Stays 0 until the first load caches it.
        return mVideoIconHeight;
    }

    public int getPaddingBottomHeight() {
        return mPaddingBottomHeight;
    }
}
