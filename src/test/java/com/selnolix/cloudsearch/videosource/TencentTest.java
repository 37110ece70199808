/*
 * Exercises one loaded source: a search with its category, a search with no hits, tips, hot
 * titles, and the start of an external player app through a view intent.
 */
package com.selnolix.cloudsearch.videosource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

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
public class TencentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tencent() {
        VideoSource source = PlugIns.load("com.selnolix.cloudsearch.tencent.Tencent");
        List<ResultInfo> found = source.searchVideos("鬼吹灯");
        assertEquals("鬼吹灯之精绝古城", found.get(0).getTitle());
        assertEquals("电视剧", found.get(0).getCategories());
        // No hits give null, not an empty list, so callers must check for null before reading
        // results.
        assertNull("no result", source.searchVideos("没有的片"));
        assertEquals("大鱼海棠", source.searchTips("大鱼").get(0));
        assertTrue(PlugIns.titles(source.searchHot(RootApp.mUserInfo)).contains("青云志"));

        // The source's view intent carries the posprofile with pull_from appended, so the test
        // registers a player activity for exactly that data in the shadow package manager.
        Intent view = new Intent().setData(android.net.Uri.parse(found.get(0).getPosprofile() + "&pull_from=100000"));
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new android.content.pm.ActivityInfo();
        player.activityInfo.packageName = "com.tencent.tv";
        player.activityInfo.name = "Player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, player);
        // The started intent's data is the posprofile plus the pull_from parameter: cover_id=1004
        // followed by pull_from=100000.
        assertEquals("tenvideo2://?action=1&cover_id=1004&pull_from=100000",
                PlugIns.startedBy(source, found.get(0).getPosprofile()).getDataString());
    }
}
