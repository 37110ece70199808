/*
 * Takes the source that the app's start already loaded and checks repeated searches, tips, an
 * empty hot list and the detail intent that a result opens.
 */
package com.selnolix.cloudsearch.videosource;

import static org.junit.Assert.assertEquals;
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
 * Each source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
/**
 * The source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class OneDotTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneDot() {
        // started only idles the main looper, so posted start-up work runs before the lookup.
        // Unlike load, it does not launch the source.
        VideoSource source = PlugIns.started("com.selnolix.cloudsearch.onedot.OneDot");
        List<ResultInfo> found = source.searchVideos("熊出没");
        assertEquals(2, found.size());
        assertTrue(PlugIns.titles(source.searchVideos("xcm")).contains("熊出没之夺宝熊兵"));
        // Repeating the first word must still give two results, so the first search must not use
        // up the source's result list.
        assertEquals("a second search keeps its results", 2, source.searchVideos("熊出没").size());
        // Only the first three characters are compared, because a tip may extend the word.
        assertEquals("熊出没", source.searchTips("熊出没").get(0).substring(0, 3));
        assertTrue(source.searchHot(RootApp.mUserInfo).isEmpty());

        // The result is picked by title, not by position, since result order is not asserted.
        ResultInfo bear = found.get(PlugIns.titles(found).indexOf("熊出没"));
        Intent detail = PlugIns.startedBy(source, bear.getPosprofile());
        assertEquals("com.selnolix.cloudsearch.videodetail.activity.VideoDetailActivity", detail.getComponent().getClassName());
        // The detail activity gets the detail and list URLs derived from id 1001, the same two
        // extras VideoDetailTest builds by hand.
        assertEquals("http://so.rockitv.com/detail/1001_1.js", detail.getStringExtra("video_url"));
        assertEquals("http://so.rockitv.com/list/1001.js", detail.getStringExtra("rockitv_url"));
    }
}
