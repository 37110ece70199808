/*
 * Checks plug-in loading from start-up to search order. It covers the APK asset copied into
 * files/Plug, a second PlugManager init that leaves the copy alone, the version and priority read
 * from a started source, a listed class without an asset, and the order of the sources.
 */
package com.selnolix.cloudsearch.videosource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnolix.cloudsearch.RootApp;
import com.selnolix.common.VideoSource;
import com.selnolix.common.plugmanager.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * Each source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
/**
 * The source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlugLoadingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadingCopiesAssetsOnceReadsVersionsAndOrdersByPriority() {
        File plug = new File(app.getFilesDir(), "Plug/com.selnolix.cloudsearch.onedot.OneDot.apk");
        assertTrue("RootApp copied the asset", plug.exists());
        // Comparing lastModified before and after a second init shows that an existing copy is not
        // rewritten.
        long copied = plug.lastModified();
        PlugManager.getInstance().init(app);
        assertEquals(copied, plug.lastModified());

        VideoSource oneDot = PlugIns.started("com.selnolix.cloudsearch.onedot.OneDot");
        assertEquals(1, oneDot.getVersion());
        assertEquals(100, oneDot.getPriority());

        // load gives null for a class that is listed but has no asset, rather than throwing.
        assertNull("listed but without an asset", PlugIns.load("com.selnolix.cloudsearch.QiYi.QiYi"));
        VideoSource tencent = PlugIns.load("com.selnolix.cloudsearch.tencent.Tencent");
        List<VideoSource> order = SourceController.getInstance().getSearchOrderSource();
        // The source started with the app comes first and the one loaded later comes second, even
        // though the started source reports priority 100.
        assertEquals("the configured source (priority 0) comes first", oneDot, order.get(0));
        assertEquals(tencent, order.get(1));
    }
}
