/*
 * Tests the launcher screen, with Robolectric's default connectivity and then with none. With a
 * network it shows the version, and a second later starts MainActivity, passing on the launch
 * intent's action and query extra, and finishes. A pause during that second holds the start back
 * until the activity resumes. Without a network the loading view is hidden and the refresh and
 * exit buttons show. Time only passes through idleFor on the main looper, so every delay is
 * stepped by the test.
 */
package com.selnolix.cloudsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnolix.cloudsearch.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchBoxActivityTest {

    @Test
    public void withANetworkItShowsTheVersionAndOpensTheSearchScreenWithTheLaunchIntent() {
        // The widget action and the query extra must both reach the next screen unchanged.
        Intent launch = new Intent("com.selnolix.cloudsearch.fromwidget").putExtra("query", "熊出没");
        SearchBoxActivity activity = Robolectric.buildActivity(SearchBoxActivity.class, launch).setup().get();
        assertEquals("2.0.2", ((TextView) activity.findViewById(R.id.versionNum)).getText().toString());

        // One second of looper time lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.selnolix.cloudsearch.fromwidget", next.getAction());
        assertEquals("熊出没", next.getStringExtra("query"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftWithinTheSecondItOpensNothingUntilItIsBack() {
        ActivityController<SearchBoxActivity> controller = Robolectric.buildActivity(SearchBoxActivity.class).setup();
        // The pause comes before the second has passed, and two seconds paused must start nothing.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // After resume, one second more is enough for the start to run.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a second null proves only one
        // start was made.
        assertNull("opened once", shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkItShowsTheErrorViewWithRefreshAndExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen reads as having no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchBoxActivity activity = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadView).getVisibility());
        assertTrue(activity.findViewById(R.id.refresh).isShown());

        // refresh polls again, and after its five tries shows the error view again
        activity.findViewById(R.id.refresh).performClick();
        // Refresh brings the loading view back at once, and six seconds of looper time outlast its
        // tries before the error view returns.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadView).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadView).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.exit).performClick();
        // Exit finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
