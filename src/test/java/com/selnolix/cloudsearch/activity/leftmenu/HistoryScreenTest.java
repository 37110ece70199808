package com.selnolix.cloudsearch.activity.leftmenu;

import static com.selnolix.cloudsearch.activity.leftmenu.FavouritesScreenTest.key;
import static com.selnolix.cloudsearch.activity.leftmenu.FavouritesScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.bean.HistoryPlayInfoDAO;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.tools.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    @Test
    public void historyGroupsByDayWithCountsAndTimelineAndDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long[] times = {now, now - 1000, Utility.getYesterdayMaxDate() - 1000, Utility.getYesterdayMinDate() - 1000};
        for (int i = 0; i < times.length; i++) {
            HistoryPlayInfoDAO.getInstance(context).insert(
                    new HistoryPlayInfo("视频" + i, "http://img/" + i + ".png", "pos" + i, "src", String.valueOf(times[i])));
        }
        AppHost.remoteControl();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("button", 1)).setup().visible().get();
        ViewGroup grid = activity.findViewById(R.id.historys);
        AppHost.waitFor(() -> grid.getChildCount() == 7, 3000);
        assertEquals(activity.getString(R.string.history_record), text(activity, R.id.titleName));
        assertEquals("(4)", text(activity, R.id.video_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.todayLayout).getVisibility());
        assertTrue(text(activity, R.id.todayCountTextView).contains("2"));
        assertTrue(text(activity, R.id.yesterdayCountTextView).contains("1"));
        assertTrue(text(activity, R.id.beforeCountTextView).contains("1"));
        assertTrue("the timeline is drawn", activity.findViewById(R.id.todayTimeLine).getLayoutParams().height > 0);

        key(activity, KeyEvent.KEYCODE_MENU);
        View clear = activity.findViewById(R.id.clearButton);
        assertEquals(View.VISIBLE, clear.getVisibility());
        VideoIcon second = (VideoIcon) grid.getChildAt(2);
        second.requestFocus();
        second.performClick();
        assertEquals("成功删除对应浏览记录！", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(() -> false, 300);
        assertEquals("(3)", text(activity, R.id.video_count));
        assertEquals(3, HistoryPlayInfoDAO.getInstance(context).queryAll().size());

        clear.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> false, 100);
        assertEquals("成功清空所有浏览记录！", ShadowToast.getTextOfLatestToast());
        assertTrue(HistoryPlayInfoDAO.getInstance(context).queryAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_null).getVisibility());
    }
}
