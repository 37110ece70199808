/*
 * Loads one search source by class name through PlugIns.load and checks its searches, tips, hot
 * list and the intent its start sends.
 */
package com.selnolix.cloudsearch.videosource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.selnolix.cloudsearch.RootApp;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.plugmanager.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class CibnHikeenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cibnHikeen() {
        VideoSource source = PlugIns.load("com.selnolix.cloudsearch.cibnHikeen.CIBN");
        List<ResultInfo> found = source.searchVideos("熊出没");
        assertEquals(2, found.size());
        // The full title and its initials find the same two results, while a single letter returns
        // null, not an empty list.
        assertEquals(2, source.searchVideos("xcm").size());
        assertNull("one initial is not searched", source.searchVideos("x"));
        assertEquals("青云志", source.searchTips("青云志").get(0));
        assertEquals(4, source.searchHot(RootApp.mUserInfo).size());
        // startedBy calls startApk with id 1003 and reads back the recorded activity intent. The
        // id travels as JSON inside the actionParam extra, and the target is the boot loader
        // class.
        Intent intent = PlugIns.startedBy(source, "1003");
        assertEquals("cn.cibntv.ott.Bootloader", intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("actionParam").contains("\"id\":\"1003\""));
    }
}
