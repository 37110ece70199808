/*
 * Opens the player activity with the player action, the list URL of id 1001 and a starting
 * episode, and waits until its MovieFragment reports playing. Keys go to the activity as a down
 * and up pair. Time inside the player is advanced by idling the main looper, so a minute of
 * playback passes in one idleFor call. The first test covers pause, seek, the move to the next
 * episode and the finish after the last one. The second covers the menu source switch, exit by
 * pressing back twice, and a lost network.
 */
package com.selnolix.onlineplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.ui.MovieFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The player as the detail screen opens it, against the sites' server; the host plays any stream
 * (AppHost), a minute long.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayerTest {

    /**
     * nowplaying is 1-based, so open(3) shows episode 3 in the title.
     */
    private static OnlinePlayerActivity open(int episode) {
        AppHost.remoteControl();
        OnlinePlayerActivity activity = Robolectric.buildActivity(OnlinePlayerActivity.class,
                new Intent("com.rockitv.sdk.action.ONLINE_PLAYER_ACTIVITY_START")
                        .putExtra("video_url", "http://so.rockitv.com/list/1001.js")
                        .putExtra("nowplaying", episode)).setup().visible().get();
        AppHost.waitFor(() -> fragment(activity).isPlaying(), 10000);
        return activity;
    }

    private static MovieFragment fragment(OnlinePlayerActivity activity) {
        // The fragment is found in main_frame through the platform FragmentManager from
        // getFragmentManager.
        return (MovieFragment) activity.getFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static void key(OnlinePlayerActivity activity, int keyCode) {
        // Each call is one complete press, down then up, sent straight to the activity's handlers
        // rather than through a focused view.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static String title(OnlinePlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.on_txt_video_name)).getText().toString();
    }

    @Test
    public void theChosenEpisodePlaysPausesSeeksAndTheNextFollowsUntilTheLast() {
        OnlinePlayerActivity activity = open(3);
        MovieFragment player = fragment(activity);
        // The title joins the name and the episode with four spaces.
        assertEquals("熊出没    第3集", title(activity));
        assertTrue(((TextView) activity.findViewById(R.id.on_txt_source_link)).getText().toString()
                .endsWith("/1001/3.html"));

        // ENTER toggles playback: the first press pauses and the second resumes.
        key(activity, KeyEvent.KEYCODE_ENTER);
        assertTrue(player.isPausing());
        key(activity, KeyEvent.KEYCODE_ENTER);
        assertTrue(player.isPlaying());

        int before = player.getCurrentPosition();
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // A condition that never holds turns waitFor into a fixed pause of 100 before the looper
        // is advanced two seconds for the seek to land.
        AppHost.waitFor(() -> false, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Three right presses must move at least 3000 past the start, so each press seeks at least
        // one second.
        assertTrue("seeks forward", player.getCurrentPosition() >= before + 3000);

        // A minute of looper time ends the episode, and the player moves on to episode 4 by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.waitFor(player::isPlaying, 10000);
        assertEquals("熊出没    第4集", title(activity));
        assertFalse(activity.isFinishing());
        // Another 61 seconds ends episode 4, the last one, and the activity finishes instead of
        // opening a fifth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("the last episode ends the player", activity.isFinishing());
    }

    @Test
    public void settingsChangeTheSourceBackTwiceExitsAndALostNetworkStopsPlayback() {
        OnlinePlayerActivity activity = open(1);
        MovieFragment player = fragment(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After one minute the play index must be 1, which is the second episode, so getPlayIndex
        // is 0-based, unlike nowplaying.
        AppHost.waitFor(() -> player.isPlaying() && player.getPlayIndex() == 1, 10000);
        String source = player.getPlayItem().getWebUrl();

        // MENU opens a popup, and DPAD_RIGHT on the focused source name switches source. Playback
        // then goes on with the same episode 2 from the new source's URL.
        key(activity, KeyEvent.KEYCODE_MENU);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView name = popup.getContentView().findViewById(R.id.on_txt_source_name);
        name.requestFocus();
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        AppHost.waitFor(() -> !player.getPlayItem().getWebUrl().equals(source) && player.isPlaying(), 10000);
        assertFalse(source.equals(player.getPlayItem().getWebUrl()));
        assertTrue("the new source goes on with episode 2", player.getPlayItem().getWebUrl().endsWith("/1001/2.html"));

        // The first BACK does not finish the activity; only the second one does.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        // A fresh player is opened. Clearing the active network and broadcasting
        // CONNECTIVITY_ACTION stops its playback and shows the disconnect text in the error view.
        OnlinePlayerActivity again = open(1);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> false, 100);
        assertFalse(fragment(again).isPlaying());
        assertEquals(again.getString(R.string.net_disconnect),
                ((TextView) again.findViewById(R.id.on_txt_error_info)).getText().toString());
    }
}
