/*
 * Runs the search screen of MainActivity end to end. Typed initials fill the keyword list, and
 * focusing a suggestion loads its video grid. Clicking a tile opens the detail screen and records
 * play history, and menu followed by enter toggles a favourite. A second test checks that a
 * black-listed keyword shows the no-result tips instead of the grid. Results arrive
 * asynchronously, so each step polls with AppHost.waitFor before asserting.
 */
package com.selnolix.cloudsearch.displays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.main.MainActivity;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching on the search screen through OneDot against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    /**
     * Returns the first row whose keyword text matches exactly, or null when there is none, which
     * lets waitFor poll for a row to appear.
     */
    private static View row(MainActivity activity, String keyword) {
        ViewGroup list = activity.findViewById(R.id.keyword_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.keyword)).getText().toString().equals(keyword)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Dispatches a single key-down event, with no matching key-up.
     */
    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void initialsSuggestKeywordsWhoseVideosPlayAndBecomeFavourites() {
        AppHost.remoteControl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        // A condition that never holds turns this into a fixed 300 ms wait before input begins.
        AppHost.waitFor(() -> false, 300);
        ((TextView) activity.findViewById(R.id.keyword_input)).setText("xcm");
        AppHost.waitFor(() -> row(activity, "熊出没之夺宝熊兵") != null, 15000);
        ViewGroup list = activity.findViewById(R.id.keyword_container);
        assertEquals("the typed initials, then both titles", 3, list.getChildCount());
        assertTrue(row(activity, "熊出没") != null);

        // focus enters the list at its first suggestion, which searches its videos
        View first = list.getChildAt(1);
        // Index 1 skips the row that echoes the typed initials, so this is the first real title.
        String keyword = ((TextView) first.findViewById(R.id.keyword)).getText().toString();
        // Focus alone starts the search; no click is sent.
        first.requestFocus();
        ViewGroup grid = activity.findViewById(R.id.video_container);
        AppHost.waitFor(() -> grid.getChildCount() > 0, 15000);
        assertEquals("“" + keyword + "”的搜索结果",
                ((TextView) activity.findViewById(R.id.search_result_hint)).getText().toString());
        VideoIcon tile = (VideoIcon) grid.getChildAt(0);

        tile.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.selnolix.cloudsearch.videodetail.activity.VideoDetailActivity",
                detail.getComponent().getClassName());
        // The click also writes a play-history entry, which query returns first as the newest.
        assertEquals(tile.getTitle(), HistoryPlayHelper.getInstance().query(activity).get(0).getTitle());

        tile.requestFocus();
        // Menu then enter on the focused tile adds it to favourites, which shows as a toast and
        // the tile's favourite mark; the same pair again removes it.
        press(tile, KeyEvent.KEYCODE_MENU);
        press(tile, KeyEvent.KEYCODE_ENTER);
        assertEquals(String.format(activity.getString(R.string.add_collection), tile.getTitle()),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.favorite).getVisibility());
        assertTrue(CollectionHelper.getInstance().isCollected(activity, tile.getInfo()));
        press(tile, KeyEvent.KEYCODE_MENU);
        press(tile, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, tile.findViewById(R.id.favorite).getVisibility());
        // An empty store confirms that the second toggle removed the only favourite rather than
        // adding another.
        assertTrue(CollectionHelper.getInstance().query(activity).isEmpty());
    }

    @Test
    public void blackListedTitlesNeverShowAndNoResultShowsTheTips() {
        AppHost.remoteControl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        AppHost.waitFor(() -> false, 300);
        // searchVideo bypasses the keyword list, and this keyword is on the configured black list,
        // so every result is filtered out.
        activity.searchVideo("非诚勿扰");
        View tips = activity.findViewById(R.id.no_result_tips);
        AppHost.waitFor(() -> tips.getVisibility() == View.VISIBLE, 15000);
        assertEquals("“非诚勿扰”", ((TextView) activity.findViewById(R.id.no_result_keyword)).getText().toString());
        // INVISIBLE, not GONE, so the grid keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.video_container).getVisibility());
    }
}
