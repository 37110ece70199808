package com.selnolix.cloudsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app on Robolectric and prints what the screen shows: mvn -q test -Dtest=StartApp.
 * The host's part (the device's settings provider and the passport service) is set up by
 * TestRootApp; the launcher activity then runs as on a box with a network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // This must come before the activity is built, so its views take focus as on a box.
        AppHost.remoteControl();
        Activity launcher = Robolectric.buildActivity(SearchBoxActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        print("start screen", launcher);
        // Two seconds covers the launcher's one-second delay before it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The screen comes from the started intent, so this follows whatever the launcher opens;
        // it fails if nothing was started or the class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        print("search screen", main);
    }

    static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + " (" + activity.getClass().getSimpleName() + ")\n");
        describe(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /** The texts and hints of the shown text views, one a line. */
    static void describe(View view, StringBuilder out) {
        // isShown is false if any ancestor is hidden, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The text wins; the hint is used only when the text is empty, and nothing is written
            // when both are empty.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(String.valueOf(shown).replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
