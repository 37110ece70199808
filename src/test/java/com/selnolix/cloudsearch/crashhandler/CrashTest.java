/*
 * Drives the crash path end to end. An exception handed to the default uncaught-exception handler
 * must start ListenCrashService, that service must start ErrorActivity, and clicking the
 * activity's close button must finish it. Robolectric records started services and activities
 * without running them, so each hop is rebuilt by hand from the recorded intent.
 */
package com.selnolix.cloudsearch.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnolix.cloudsearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionLeadsToTheErrorScreenWhoseButtonEndsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed default handler is called directly, with the main thread named as the
        // failing thread, so no real thread has to throw.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));

        // get() fails the test with NoSuchElementException if the handler started no service of
        // this class.
        Intent service = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent() != null
                        && ListenCrashService.class.getName().equals(i.getComponent().getClassName()))
                .findFirst().get();
        // The recorded intent is passed to the built service so it receives the same extras the
        // handler sent.
        ListenCrashService crashService = Robolectric.buildService(ListenCrashService.class, service).create().get();
        Intent error = shadowOf(crashService).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        activity.findViewById(R.id.close_application).performClick();
        assertTrue(activity.isFinishing());
    }
}
