/*
 * Drives the favourites page of MenuActivity with remote-control keys, over 30 favourites stored
 * through the same DAO the screen reads. key() sends a down and up pair and then runs the looper
 * for 100 ms of real time. The test covers the count label, menu-key delete mode, deleting one
 * tile by clicking it, focus moving between the clear button and the grid, back leaving delete
 * mode, clearing everything through a confirm dialog, and reloading on pause and resume after a
 * new insert.
 */
package com.selnolix.cloudsearch.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.R;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.ResultInfoDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {

    static void key(MenuActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The condition is always false, so waitFor always runs until its timeout, acting as a
        // pause that also drains the main looper.
        AppHost.waitFor(() -> false, 100);
    }

    static String text(MenuActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesShowAsTilesAndDeleteOneByOneOrAllAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // All 30 rows are stored before the activity starts, so the first load sees them.
        for (int i = 1; i <= 30; i++) {
            ResultInfoDAO.getInstance(context).insert(new ResultInfo("视频" + i, "http://img/" + i + ".png", "pos" + i, "src"));
        }
        // Non-touch mode must be set before the build, so views can take focus as they do on a
        // remote-driven box.
        AppHost.remoteControl();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("button", 0)).setup().visible();
        MenuActivity activity = controller.get();
        VerticalGridView grid = activity.findViewById(R.id.favorites);
        // The grid fills after the start, so the test waits up to 3 s for its first tile.
        AppHost.waitFor(() -> grid.getChildCount() > 0, 3000);
        assertEquals("(30)", text(activity, R.id.video_count));
        assertEquals(activity.getString(R.string.collection_cancle_hint_text), text(activity, R.id.menu_hint));
        View clear = activity.findViewById(R.id.clearButton);
        // In normal mode the clear button is hidden and the cancel hint shows instead.
        assertEquals(View.GONE, clear.getVisibility());

        // The menu key turns on delete mode, which swaps the hint for the clear button.
        key(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_hint_layout).getVisibility());
        // In delete mode a click on tile 1 deletes that favourite; 300 ms gives the toast and the
        // recount time to land, and the DAO confirms 29 remain.
        grid.getChildAt(1).performClick();
        AppHost.waitFor(() -> false, 300);
        assertEquals("成功删除对应收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals("(29)", text(activity, R.id.video_count));
        assertEquals(29, ResultInfoDAO.getInstance(context).queryAll().size());

        // down from the clear button returns to the selected tile, also once the grid has scrolled
        grid.setSelectedPosition(26);
        // The wait lets the grid scroll to position 26 before focus moves to the button.
        AppHost.waitFor(() -> false, 300);
        clear.requestFocus();
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        View focused = activity.getWindow().getDecorView().findFocus();
        // Focus must land on adapter position 26, the selected tile, whatever tile happens to sit
        // under the button.
        assertEquals(26, grid.getChildAdapterPosition(focused));
        clear.requestFocus();
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("up from the clear button leaves the grid alone", clear.isFocused());

        // Back leaves delete mode and restores the hint.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_hint_layout).getVisibility());

        key(activity, KeyEvent.KEYCODE_MENU);
        // Clear all asks first; only the dialog's positive button empties the store and shows the
        // empty view.
        clear.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> false, 100);
        assertEquals("成功清空所有收藏！", ShadowToast.getTextOfLatestToast());
        assertTrue(ResultInfoDAO.getInstance(context).queryAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collection_null).getVisibility());

        // a favourite added later shows in normal mode, with its count
        ResultInfoDAO.getInstance(context).insert(new ResultInfo("视频31", "http://img/31.png", "pos31", "src"));
        // Pause and resume reload the grid from the store, which now holds one new row.
        controller.pause().resume();
        AppHost.waitFor(() -> grid.getChildCount() == 1, 3000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.collection_null).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_count).getVisibility());
        assertEquals("(1)", text(activity, R.id.video_count));
        // The reloaded tile is in normal mode, so its delete marker stays invisible.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.deleteBeforeImageView).getVisibility());
    }
}
