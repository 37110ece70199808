/*
 * Drives the history page of MenuActivity with four plays timed to fall into the today, yesterday
 * and earlier groups, as Utility's yesterday bounds divide them. Once loaded the grid holds seven
 * children, the day headers show counts 2, 1 and 1, and the timelines must keep the same heights
 * after a pause and resume reload. Delete mode, turned on with the menu key, removes single videos
 * by click and keeps focus on a video when the last one goes. Clear all goes through a confirm
 * dialog, and a later play shows again with delete mode still reachable. key() and text() come
 * from FavouritesScreenTest.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    @Test
    public void historyGroupsByDayWithCountsAndTimelineAndDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // The times are now, now minus 1 s, 1 s before yesterday's upper bound and 1 s before
        // yesterday's lower bound, matching the counts 2, 1 and 1 checked below.
        long[] times = {now, now - 1000, Utility.getYesterdayMaxDate() - 1000, Utility.getYesterdayMinDate() - 1000};
        for (int i = 0; i < times.length; i++) {
            HistoryPlayInfoDAO.getInstance(context).insert(
                    new HistoryPlayInfo("视频" + i, "http://img/" + i + ".png", "pos" + i, "src", String.valueOf(times[i])));
        }
        AppHost.remoteControl();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("button", 1)).setup().visible();
        MenuActivity activity = controller.get();
        ViewGroup grid = activity.findViewById(R.id.historys);
        // The grid fills after the start; the wait ends once all seven children are present.
        AppHost.waitFor(() -> grid.getChildCount() == 7, 3000);
        assertEquals(activity.getString(R.string.history_record), text(activity, R.id.titleName));
        assertEquals("(4)", text(activity, R.id.video_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.todayLayout).getVisibility());
        // The checks only ask that each count label contains its digit, whatever text surrounds
        // it.
        assertTrue(text(activity, R.id.todayCountTextView).contains("2"));
        assertTrue(text(activity, R.id.yesterdayCountTextView).contains("1"));
        assertTrue(text(activity, R.id.beforeCountTextView).contains("1"));
        int[] lines = {R.id.todayTimeLine, R.id.yesterdayTimeLine, R.id.beforeTimeLine};
        int[] heights = new int[lines.length];
        // Timeline heights are read from the layout params, where the screen sets them, rather
        // than from a measured size.
        for (int i = 0; i < lines.length; i++) {
            heights[i] = activity.findViewById(lines[i]).getLayoutParams().height;
        }
        assertTrue("the timeline is drawn", heights[0] > 0);
        // A reload must draw the same timeline again, not stretch or add to the old one.
        controller.pause().resume();
        AppHost.waitFor(() -> false, 300);
        for (int i = 0; i < lines.length; i++) {
            assertEquals("the same timeline on a reload", heights[i], activity.findViewById(lines[i]).getLayoutParams().height);
        }

        key(activity, KeyEvent.KEYCODE_MENU);
        View clear = activity.findViewById(R.id.clearButton);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Child 2 must be a VideoIcon; it is focused and then clicked, as a remote would do it.
        VideoIcon second = (VideoIcon) grid.getChildAt(2);
        second.requestFocus();
        second.performClick();
        // The toast is checked before waiting, so it has to be shown during the click itself.
        assertEquals("成功删除对应浏览记录！", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(() -> false, 300);
        assertEquals("(3)", text(activity, R.id.video_count));
        assertEquals(3, HistoryPlayInfoDAO.getInstance(context).queryAll().size());
        // The last child is deleted in turn, and afterwards focus must rest on another video.
        VideoIcon last = (VideoIcon) grid.getChildAt(grid.getChildCount() - 1);
        last.requestFocus();
        last.performClick();
        AppHost.waitFor(() -> false, 300);
        assertEquals("(2)", text(activity, R.id.video_count));
        // getCurrentFocus answers the window's real focus here because AppHost.trackFocus copies
        // every global focus change into the shadow activity.
        assertTrue("focus goes to the new last video", activity.getCurrentFocus() instanceof VideoIcon);

        // Delete mode is still on, so the clear button can be clicked; the positive button
        // confirms.
        clear.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> false, 100);
        assertEquals("成功清空所有浏览记录！", ShadowToast.getTextOfLatestToast());
        assertTrue(HistoryPlayInfoDAO.getInstance(context).queryAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_null).getVisibility());

        // a video played later shows with its count, and the menu key again turns on delete mode
        HistoryPlayInfoDAO.getInstance(context).insert(
                new HistoryPlayInfo("视频9", "http://img/9.png", "pos9", "src", String.valueOf(now)));
        // After the reload one stored play gives two grid children, and the empty view hides
        // again.
        controller.pause().resume();
        AppHost.waitFor(() -> grid.getChildCount() == 2, 3000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.history_null).getVisibility());
        assertEquals("(1)", text(activity, R.id.video_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_count).getVisibility());
        // The menu key must turn delete mode on again after a clear all.
        key(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, clear.getVisibility());
    }
}
