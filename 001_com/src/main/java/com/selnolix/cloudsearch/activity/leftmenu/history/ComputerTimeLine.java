/*
 * Sizes the vertical timeline lines beside the three dated sections of the history screen, using
 * counts and pixel sizes read back from HistoryFragment. initialTimeLine must run first: it shows
 * or hides each section and turns its item count into a row count at five icons per row.
 * updateTimeLine then uses those rows. Each visible section normally gets rows times icon height
 * minus the date header. A section shown alone, with fewer than three rows in total, is stretched
 * to the window height minus the date header and the menu head.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.util.Log;
import android.view.View;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.HistoryFragment;
import com.selnolix.cloudsearch.tools.Utility;

public class ComputerTimeLine {

    int todayRawCount = 0;
    int yesterdayRawCount = 0;
    int beforeRawCount = 0;
    /**
     * Static, so every instance, including the holder's, reads whichever fragment was passed to
     * the most recent constructor.
     */
    private static HistoryFragment mView;

    public ComputerTimeLine(HistoryFragment view) {
        mView = view;
    }

    public ComputerTimeLine getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static ComputerTimeLine instance = new ComputerTimeLine(mView);
    }

    public void initialTimeLine() {

        int todayCount = mView.getTodayCount();
        int yesterdayCount = mView.getYesterdayCount();
        int beforeCount = mView.getBeforeCount();

        if (todayCount > 0) {
            mView.setTodayLayoutVisiblity(View.VISIBLE);
            mView.setTodayCountTextView(todayCount);
            // Five icons per row, rounded up: 7 entries give ceil(1.4) = 2 rows. A count of 0
            // hides the section and stores 0 rows.
            todayRawCount = (int) Math.ceil(todayCount / 5.0);
        } else {
            mView.setTodayLayoutVisiblity(View.GONE);
            todayRawCount=0;
        }
        if (yesterdayCount > 0) {
            mView.setYesterdayLayoutVisibilty(View.VISIBLE);
            mView.setYesterdayCountTextView(yesterdayCount);
            yesterdayRawCount = (int) Math.ceil(yesterdayCount / 5.0);
        } else {
            mView.setYesterdayLayoutVisibilty(View.GONE);
            yesterdayRawCount=0;
        }
        if (beforeCount > 0) {
            mView.setBeforeLayoutVisiblity(View.VISIBLE);
            mView.setBeforeCountTextView(beforeCount);
            beforeRawCount = (int) Math.ceil(beforeCount / 5.0);
        } else {
            mView.setBeforeLayoutVisiblity(View.GONE);
            beforeRawCount=0;
        }
    }

    public void updateTimeLine(int beforeCount) {
        int totalRawCount = todayRawCount + yesterdayRawCount + beforeRawCount;
        int windowHeight = Utility.getWindowHeight(mView.getContext());

        Log.d("TimeLineLog", "mWindowHeight =  "+windowHeight);

        int videoIconHeight = mView.getVideoIconHeight();
        int dateLayoutHeight = mView.getDateLayoutHeight();
        int paddingBottom = mView.getPaddingBottomHeight();

        // Nothing is resized when the passed count equals the fragment's current getRawCount().
        if (beforeCount != mView.getRawCount()) {

            int todayTimeLineHeight = 0;
            if (todayRawCount == 0) {
                todayTimeLineHeight=0;
            } else if ((yesterdayRawCount == 0) && (beforeRawCount == 0) && (totalRawCount < 3)) {
                Log.d("TimeLineLog"," activity_menu_head height=  "+mView.getResources().getDimensionPixelOffset(R.dimen.activity_menu_head));
                // For example, a window of 1080 px, a date header of 60 and a menu head of 120
                // give a line of 900.
                todayTimeLineHeight = windowHeight - dateLayoutHeight - mView.getResources().getDimensionPixelOffset(R.dimen.activity_menu_head);
            } else {
                // For example, 2 rows of 300 px icons with a 60 px date header give a line of 540.
                todayTimeLineHeight = todayRawCount * videoIconHeight - dateLayoutHeight;
            }
            mView.setTodayTimeLine(todayTimeLineHeight);

            int yesterdayTimeLineHeight = 0;
            if (yesterdayRawCount == 0) {
                yesterdayTimeLineHeight=0;
            } else if (beforeRawCount != 0) {
                // The bottom padding is added only here, when an earlier section follows this one.
                yesterdayTimeLineHeight = yesterdayRawCount * videoIconHeight - dateLayoutHeight + paddingBottom;
            } else if ((todayRawCount == 0) && (totalRawCount < 3)) {
                yesterdayTimeLineHeight = windowHeight - dateLayoutHeight - mView.getResources().getDimensionPixelOffset(R.dimen.activity_menu_head);
            } else {
                yesterdayTimeLineHeight = yesterdayRawCount * videoIconHeight - dateLayoutHeight;
            }

            mView.setYesterdayTimeLine(yesterdayTimeLineHeight);

            int beforeTimeLineHeight = 0;
            if (beforeRawCount == 0) {
                beforeTimeLineHeight=0;
            } else if ((totalRawCount < 3) && ((todayRawCount == 0) && (yesterdayRawCount == 0))) {
                beforeTimeLineHeight = (windowHeight - dateLayoutHeight - mView.getResources().getDimensionPixelOffset(R.dimen.activity_menu_head));
            } else {
                beforeTimeLineHeight = beforeRawCount * videoIconHeight - dateLayoutHeight;
            }

            mView.setBeforeTimeLine(beforeTimeLineHeight);
        }
    }
}
