/*
 * Loads two sources in turn and checks each one's search, tips, hot list and start intent. It then
 * loads a third source and runs a merged search through VideoSearchPublisher. The publisher
 * reports rows to a SearchNotifier, whose callback records each row's source name only when
 * completed is true. The test waits for that list to fill before checking that both sites knowing
 * the film appear.
 */
package com.selnolix.cloudsearch.videosource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.RootApp;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;
import com.selnolix.cloudsearch.publisher.VideoSearchPublisher;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.plugmanager.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The source as the app loads it (its APK asset through PlugManager) against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class YouKuVooleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void youkuVooleAndAMergedSearchWithHikeen() {
        VideoSource youku = PlugIns.load("com.selnolix.cloudsearch.youku.YouKu");
        List<ResultInfo> found = youku.searchVideos("小猪");
        assertEquals("小猪佩奇", found.get(0).getTitle());
        // Actors come back as one comma-joined string with a trailing comma.
        assertEquals("佩奇,乔治,", found.get(0).getActors());
        assertEquals(2, youku.searchVideos("xcm").size());
        assertEquals("小猪佩奇", youku.searchTips("小猪").get(0));
        assertEquals(4, youku.searchHot(RootApp.mUserInfo).size());
        assertEquals("youku://play?showid=1008", PlugIns.startedBy(youku, found.get(0).getPosprofile()).getDataString());

        VideoSource voole = PlugIns.load("com.selnolix.cloudsearch.voole.Voole");
        // This source's posprofile is a bare numeric id, and startedBy with 1007 sends a detail
        // action with that id in intentMid.
        assertEquals("71007", voole.searchVideos("大鱼").get(0).getPosprofile());
        assertEquals("大鱼海棠", voole.searchTips("大鱼").get(0));
        List<ResultInfo> hot = voole.searchHot(RootApp.mUserInfo);
        assertEquals("http://filmlist.voole.com/img/1001.png", hot.get(0).getIcon());
        // The returned intent is the application shadow's next started activity, so it is the one
        // the startApk call just sent.
        Intent detail = PlugIns.startedBy(voole, "1007");
        assertEquals("com.voole.epg.action.Detail", detail.getAction());
        assertEquals("1007", detail.getStringExtra("intentMid"));

        // a merged search keeps the rows of both sites that know the film
        PlugIns.load("com.selnolix.cloudsearch.cibnHikeen.CIBN");
        List<String> sources = new ArrayList<>();
        // The notifier may be called more than once per search; calls with completed false are
        // skipped, so only the final results count.
        new VideoSearchPublisher().handleBookRequest("大鱼海棠", new AbstractPublisher.SearchNotifier<ResultInfo>() {
            @Override
            public void onNotify(String key, List<ResultInfo> results, boolean completed) {
                for (int i = 0; completed && i < results.size(); i++) {
                    sources.add(results.get(i).getVideoSource());
                }
            }

            @Override
            public void onCancel(String key) {
            }
        });
        // The merged search may take longer than the single-source ones, so it is given a limit of
        // 30000.
        AppHost.waitFor(() -> !sources.isEmpty(), 30000);
        assertTrue(sources.toString(), sources.contains("com.selnolix.cloudsearch.cibnHikeen.CIBN"));
        assertTrue(sources.toString(), sources.contains("com.selnolix.cloudsearch.voole.Voole"));
    }
}
