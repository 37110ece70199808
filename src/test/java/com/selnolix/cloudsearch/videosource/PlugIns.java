package com.selnolix.cloudsearch.videosource;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.plugmanager.PlugManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
/** Loading a source as the app does, and what its start sends. */
final class PlugIns {
    private PlugIns() {
    }

    /** A source the app's start loaded, once the start's posted work (the passport binding) ran. */
    static VideoSource started(String className) {
        shadowOf(Looper.getMainLooper()).idle();
        return SourceController.getInstance().getSource(className);
    }

    /**
     * Idles the main looper first so the start's posted work has run, then launches and fetches.
     * Gives null for a source that cannot be loaded.
     */
    static VideoSource load(String className) {
        shadowOf(Looper.getMainLooper()).idle();
        SourceController controller = SourceController.getInstance();
        controller.launchVideoSource(className);
        return controller.getSource(className);
    }

    static List<String> titles(List<ResultInfo> results) {
        List<String> titles = new ArrayList<>();
        for (ResultInfo info : results) {
            titles.add(info.getTitle());
        }
        return titles;
    }

    /**
     * getNextStartedActivity takes the oldest start not yet read, or null when there is none. An
     * earlier unread start would therefore be returned instead of this one.
     */
    static Intent startedBy(VideoSource source, String posprofile) {
        source.startApk(posprofile);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
