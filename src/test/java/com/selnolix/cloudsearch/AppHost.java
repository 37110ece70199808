package com.selnolix.cloudsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selnolix.passport.service.UserInfo;
import com.selnolix.stubserver.VideoSites;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run (what the device and the other apps give the app), shared by the tests
 * and StartApp.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * The device's settings provider as a stock device answers the collection table: it has no
     * such table and rejects it, so CollectionHelper uses its own database.
     */
    public static class SettingsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // true tells the platform the provider is ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // This throws the same exception for every URI, so no read or write ever succeeds.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Registers the device's parts; TestRootApp calls it before the app's own start. */
    static void setUp(Application app) {
        VideoSites.start();
        trackFocus(app);
        // the box plays every stream it is given: a minute long, ready after 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // This is registered under the "settings" authority, so the app's content URIs for that
        // authority reach this class.
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
        // the passport app's sign-in service, which RootApp binds
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.selnolix.passport", "com.selnolix.passport.service.UserInfoService"),
                new UserInfo.Stub());
    }

    /**
     * Robolectric's Activity.getCurrentFocus answers only what a test set; a device answers the
     * window's focused view, which the app reads. This keeps the two the same.
     */
    static void trackFocus(Application app) {
        // Only activities created after this call are tracked, which is why it runs in setUp
        // before any activity starts.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                        (oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A TV box is driven by its remote control, not in touch mode, so views take focus. */
    public static void remoteControl() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds: for
     * work that other threads post back.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is on the wall clock: each round idles the looper 20 ms and sleeps 20 ms,
        // so the two clocks keep pace.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // On timeout this returns without failing, and callers assert afterwards; with a
            // condition that is never true it is a plain wait of about timeoutMs.
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, as a timeout would.
                return;
            }
        }
    }
}
