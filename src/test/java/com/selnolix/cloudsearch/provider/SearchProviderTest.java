/*
 * Queries the app's content provider the way another app would, from a worker thread, while the
 * test thread keeps the main looper running. The tests cover keyword search by title and by pinyin
 * initials, a count query, and hot searches after a second source is launched, with the black list
 * applied. A batch search that takes keywords in both bracket styles is checked last.
 */
package com.selnolix.cloudsearch.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.videosource.SourceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Other apps query the provider from their own threads while the app's main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProviderTest {
    private static final String BASE = "content://com.selnolix.cloudsearch.search.SearchProvider/";

    private static List<String> query(String path) {
        // The query runs on a pool thread, and the test thread polls with waitFor instead of
        // joining at once, so the main looper keeps running for up to 60 s; join then only
        // collects the finished rows.
        CompletableFuture<List<String>> rows = CompletableFuture.supplyAsync(() -> {
            List<String> out = new ArrayList<>();
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(Uri.parse(BASE + path), null, null, null, null)) {
                while (c.moveToNext()) {
                    // A two-column cursor, as the count query returns, yields its second column.
                    // Any other cursor yields "title|keyword", the form the assertions match.
                    out.add(c.getColumnCount() == 2 ? c.getString(1)
                            : c.getString(c.getColumnIndex("title")) + "|" + c.getString(c.getColumnIndex("keyword")));
                }
            }
            return out;
        });
        AppHost.waitFor(rows::isDone, 60000);
        return rows.join();
    }

    @Test
    public void keywordInitialsCountHotAndBatchQueries() {
        // A condition that never holds makes this a fixed 100 ms wait.
        AppHost.waitFor(() -> false, 100);
        // Keywords are encoded because they form a path segment of the URI.
        List<String> bears = query("query/webtv/" + Uri.encode("熊出没"));
        assertEquals(2, bears.size());
        assertTrue(bears.contains("熊出没|熊出没"));
        assertEquals(2, query("query/webtv_init/xcm").size());
        assertEquals(List.of("2"), query("queryNum/" + Uri.encode("熊出没")));

        // The hot-search query is made only after this second source class is launched through
        // SourceController.
        SourceController.getInstance().launchVideoSource("com.selnolix.cloudsearch.cibnHikeen.CIBN");
        List<String> hot = query("query/hotsearch/all");
        assertEquals(3, hot.size());
        assertFalse("black-listed", hot.contains("非诚勿扰|all"));

        List<String> batch = query("query/webtv_batch_search/" + Uri.encode("[青云志](大鱼海棠)"));
        assertTrue(batch.toString(), batch.contains("青云志|青云志"));
        assertTrue(batch.toString(), batch.contains("大鱼海棠|大鱼海棠"));
    }
}
