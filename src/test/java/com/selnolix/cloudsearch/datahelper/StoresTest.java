/*
 * Exercises the three stores behind favourites, play history and search history, using
 * Robolectric's application context. Each helper is a singleton that takes the context on every
 * call. The tests register observers that record the callbacks sent by inserts and deletes, and
 * they check the capacity rules. Favourites report full at 50 entries, play history trims its
 * oldest entry at 40, and search history keeps the five newest distinct keywords.
 */
package com.selnolix.cloudsearch.datahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.bean.HistorySearchInfo;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.ResultInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Reset before each test, so every helper call goes to the test application's storage.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds a new object, yet a second insert of video(1) is refused, so the favourites
     * store matches entries by their fields, not by object identity.
     */
    private static ResultInfo video(int i) {
        return new ResultInfo("视频" + i, "http://img/" + i, "pos" + i, "com.selnolix.cloudsearch.onedot.OneDot");
    }

    @Test
    public void favourites() {
        CollectionHelper helper = CollectionHelper.getInstance();
        final List<String> events = new ArrayList<>();
        // Records every callback as a short tag in call order: "+" and the posprofile for an
        // insert, "-" and the posprofile for a removal, "all" for a bulk clear.
        CollectionHelper.ICollectionObserver observer = new CollectionHelper.ICollectionObserver() {
            public void onPostInsert(ResultInfo info) { events.add("+" + info.getPosprofile()); }
            public void onPostRemove(ResultInfo info) { events.add("-" + info.getPosprofile()); }
            public void removeAll() { events.add("all"); }
        };
        helper.registObserver(observer);

        assertFalse(helper.isCollected(context, video(1)));
        assertTrue(helper.insert(context, video(1)));
        assertTrue(helper.isCollected(context, video(1)));
        assertFalse("a video is stored once", helper.insert(context, video(1)));
        assertEquals("视频1", helper.query(context).get(0).getTitle());

        assertTrue(helper.delete(context, video(1)));
        assertFalse(helper.isCollected(context, video(1)));

        // video(1) was deleted above, so indexes 0 to 48 add 49 entries, one short of the limit;
        // video(49) makes the 50th and flips isCollectionMax.
        for (int i = 0; i < 49; i++) {
            helper.insert(context, video(i));
        }
        assertFalse(helper.isCollectionMax(context));
        helper.insert(context, video(49));
        assertTrue(helper.isCollectionMax(context));

        assertTrue(helper.deleteAll(context));
        assertTrue(helper.query(context).isEmpty());
        // The first insert and delete of video(1) come before the loop's inserts, and deleteAll
        // sends removeAll last.
        assertEquals("+pos1", events.get(0));
        assertEquals("-pos1", events.get(1));
        assertEquals("all", events.get(events.size() - 1));
    }

    @Test
    public void playHistory() {
        HistoryPlayHelper helper = HistoryPlayHelper.getInstance();
        long now = System.currentTimeMillis();
        // This insert and delete happen before the observer is registered, so neither reaches
        // events; the delete still reports success.
        helper.insert(context, play(0, now));
        assertTrue("a delete before any tile has registered", helper.delete(context, play(0, now)));
        final List<String> events = new ArrayList<>();
        HistoryPlayHelper.IHistoryObserver observer = new HistoryPlayHelper.IHistoryObserver() {
            public void onPostRemove(HistoryPlayInfo info) { events.add("-" + info.getPosprofile()); }
            public void removeAll() { events.add("all"); }
        };
        helper.registObserver(observer);

        helper.insert(context, play(1, now));
        // One second before yesterday's last millisecond, so this entry lands in yesterday's
        // group.
        helper.insert(context, play(2, Utility.getYesterdayMaxDate() - 1000));
        // One second before yesterday's first millisecond, so this entry is older than yesterday.
        helper.insert(context, play(3, Utility.getYesterdayMinDate() - 1000));
        helper.insert(context, play(4, now - 10));

        // query orders entries newest first: pos1 (now), pos4 (now - 10 ms), pos2 (yesterday),
        // pos3 (before yesterday).
        List<HistoryPlayInfo> all = helper.query(context);
        assertEquals("pos1", all.get(0).getPosprofile());
        assertEquals("pos4", all.get(1).getPosprofile());
        assertEquals("pos3", all.get(3).getPosprofile());

        Map<String, List<HistoryPlayInfo>> groups = helper.formatData(context);
        assertEquals(2, groups.get("今天").size());
        assertEquals("pos2", groups.get("昨天").get(0).getPosprofile());
        assertEquals("pos3", groups.get("更早").get(0).getPosprofile());
        // Read after formatData, getSize equals the three groups plus the four entries.
        assertEquals(3 + 4, helper.getSize());

        assertTrue(helper.delete(context, all.get(0)));
        assertEquals(3, helper.query(context).size());

        // i runs from 10 to 46, adding 37 entries, each a second older than the last, so 3 + 37 =
        // 40.
        for (int i = 10; i < 47; i++) {
            helper.insert(context, play(i, now - i * 1000L));
        }
        assertEquals(40, helper.query(context).size());
        // The return value is ignored and the call is made only for its effect: at 40 entries it
        // drops the oldest, pos3, which getInfo then no longer finds.
        helper.isHistoryMax(context);
        assertEquals("the oldest is trimmed at 40", 39, helper.query(context).size());
        assertNull(helper.getInfo(context, new ResultInfo("", "", "pos3", "")));

        assertTrue(helper.deleteAll(context));
        assertTrue(helper.query(context).isEmpty());
        // The first recorded event is the delete at the top of this block, because the earlier
        // delete preceded registration.
        assertEquals("-pos1", events.get(0));
        assertEquals("all", events.get(events.size() - 1));
    }

    private static HistoryPlayInfo play(int i, long time) {
        return new HistoryPlayInfo("视频" + i, "http://img/" + i, "pos" + i, "src", String.valueOf(time));
    }

    @Test
    public void searchHistory() {
        final HistorySearchHelper helper = HistorySearchHelper.getInstance();
        long now = System.currentTimeMillis();
        String[] words = {"熊出没", "青云志", "熊出没", "鬼吹灯", "大鱼海棠", "七月与安生", "小猪佩奇"};
        for (int i = 0; i < words.length; i++) {
            // The timestamps now + i rise strictly, so insertion order is also time order.
            helper.insert(context, new HistorySearchInfo(words[i], String.valueOf(now + i)));
        }
        // The last insert may land after the call returns, so the test polls for up to 5000 ms
        // before reading.
        AppHost.waitFor(() -> helper.queryAll(context).stream().anyMatch(i -> i.getKeyword().equals("小猪佩奇")), 5000);

        List<HistorySearchInfo> history = helper.queryAll(context);
        // The repeated keyword keeps its first place, which leaves six distinct keywords. The
        // newest five run from the last keyword back to the second, and the first, as the oldest,
        // is dropped.
        assertEquals(5, history.size());
        assertEquals("小猪佩奇", history.get(0).getKeyword());
        assertEquals("青云志", history.get(4).getKeyword());

        helper.deleteAll(context);
        assertTrue(helper.queryAll(context).isEmpty());
    }
}
