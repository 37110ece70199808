package com.selnolix.cloudsearch.videosource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnolix.cloudsearch.RootApp;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.plugmanager.PlugManager;
import com.selnolix.passport.service.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class CibnTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cibn() {
        VideoSource source = PlugIns.load("com.selnolix.cloudsearch.cibn.CIBN");
        // each suggested word is searched: 熊出没 finds both films, 熊出没之夺宝熊兵 the second again
        List<String> found = PlugIns.titles(source.searchVideos("熊出没"));
        assertEquals(3, found.size());
        assertTrue(found.contains("熊出没之夺宝熊兵"));
        // assertEquals on lists checks order too, so the initials must give the same titles in the
        // same order.
        assertEquals(found, PlugIns.titles(source.searchVideos("xcm")));
        assertEquals("青云志", source.searchTips("青云").get(0));
        assertEquals("cykew://detail?showid=1004", source.searchVideos("鬼吹灯").get(0).getPosprofile());
        List<ResultInfo> hot = source.searchHot(RootApp.mUserInfo);
        assertTrue(PlugIns.titles(hot).contains("快乐大本营"));
        assertEquals("cykew://detail?showid=1001", hot.get(0).getPosprofile());
        // startApk sends the posprofile unchanged as the intent's data.
        assertEquals("cykew://detail?showid=1001", PlugIns.startedBy(source, hot.get(0).getPosprofile()).getDataString());

        // asked before the passport service has connected, the hot list waits for it
        UserInfo passport = RootApp.mUserInfo;
        RootApp.mUserInfo = null;
        new Thread(() -> {
            try {
                // 700 ms keeps the passport away long enough that searchHot has to wait. An
                // interrupt returns early and leaves RootApp.mUserInfo null.
                Thread.sleep(700);
            } catch (InterruptedException e) {
                return;
            }
            RootApp.mUserInfo = passport;
        }).start();
        assertTrue(PlugIns.titles(source.searchHot(null)).contains("快乐大本营"));
    }
}
