/*
 * Drives the video detail activity under Robolectric with intents carrying a detail URL and an
 * episode-list URL built from a numeric id, then checks what the screen shows and what it starts.
 * Each test first calls AppHost.remoteControl. open builds and shows the activity and hands
 * AppHost.waitFor a non-empty title as its condition, and text reads any TextView by resource id.
 * Clicks on the favourite, play and episode views are checked through the latest toast and the
 * next intent recorded by the activity's shadow. Episode rows exist as child views only after an
 * explicit measure and layout of the RecyclerView.
 */
package com.selnolix.cloudsearch.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.alibaba.fastjson.JSON;
import com.selnolix.cloudsearch.videodetail.activity.VideoDetailActivity;
import com.selnolix.cloudsearch.videodetail.adapter.ShowEpisodeListAdapter;
import com.selnolix.cloudsearch.videodetail.util.GetEpisodeMessage;
import com.selnolix.cloudsearch.videodetail.util.VideoDescriptionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The detail screen as OneDot opens it, against the sites' server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * The id fills both URL patterns, so 1003 gives a detail URL ending in 1003_1.js and a list
     * URL ending in 1003.js. The third extra joins the two URLs with one space.
     */
    private static VideoDetailActivity open(String id) {
        String detail = "http://so.rockitv.com/detail/" + id + "_1.js";
        String list = "http://so.rockitv.com/list/" + id + ".js";
        // setup runs the lifecycle through resume and visible attaches the window, so findViewById
        // and performClick work on the returned activity.
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, new Intent()
                .putExtra("video_url", detail).putExtra("rockitv_url", list)
                .putExtra("OneDot_Url", detail + " " + list)).setup().visible().get();
        // The title stays empty until detail data is bound, so a non-empty title serves as the
        // sign that loading finished; the limit passed is 10000.
        AppHost.waitFor(() -> text(activity, R.id.detail_title).length() > 0, 10000);
        return activity;
    }

    private static String text(VideoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDramaAndAShowWithTheirEpisodesFavouriteRelatedAndPlay() {
        AppHost.remoteControl();
        VideoDetailActivity drama = open("1003");
        assertEquals("青云志", text(drama, R.id.detail_title));
        assertEquals("2016  |  中国  |  电视剧  |  共24集", text(drama, R.id.detail_tv1));
        assertEquals("朱锐斌", text(drama, R.id.detail_tv2));
        assertEquals("李易峰,赵丽颖", text(drama, R.id.detail_tv3));
        assertEquals("少年张小凡的修仙之路。", text(drama, R.id.detail_intro));
        RecyclerView episodes = drama.findViewById(R.id.episode_list);
        assertEquals(View.VISIBLE, episodes.getVisibility());
        assertEquals(24, episodes.getAdapter().getItemCount());
        // With 24 episodes the navigation list holds a single item, while the separate end label
        // shows the last block, 21~24.
        assertEquals(1, ((RecyclerView) drama.findViewById(R.id.episode_navigation)).getAdapter().getItemCount());
        assertEquals("21~24", text(drama, R.id.episode_navigation_end));

        View favourite = drama.findViewById(R.id.detail_collection_button);
        // Favouriting toggles. The first click adds the title with a toast naming it and relabels
        // the button, and the second click removes it, so the test leaves the favourite state as
        // it found it.
        favourite.performClick();
        assertEquals("已收藏《青云志》", ShadowToast.getTextOfLatestToast());
        assertEquals(drama.getString(R.string.detail_collected), text(drama, R.id.detail_collection_button));
        favourite.performClick();
        assertEquals("已取消收藏《青云志》", ShadowToast.getTextOfLatestToast());

        drama.findViewById(R.id.detail_play_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the later nowplaying check sees
        // the episode click's intent and not this one.
        Intent play = shadowOf(drama).getNextStartedActivity();
        assertEquals("com.rockitv.sdk.action.ONLINE_PLAYER_ACTIVITY_START", play.getAction());
        // The play button passes on the list URL, not the detail URL, under the video_url extra.
        assertEquals("http://so.rockitv.com/list/1003.js", play.getStringExtra("video_url"));
        // Without measure and layout the RecyclerView has no child views; a 1200 by 80 strip lays
        // out enough rows for getChildAt(2) to exist.
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1200, 80);
        episodes.getChildAt(2).performClick();
        // Child index 2 carries nowplaying 3, so episode numbers are 1-based; a missing extra
        // would read as the default 0.
        assertEquals(3, shadowOf(drama).getNextStartedActivity().getIntExtra("nowplaying", 0));

        // A variety show lists its issues in the second list, episode_list2, and its end label
        // reads 2~1, a descending range that matches rows ordered newest first.
        VideoDetailActivity show = open("1006");
        assertEquals("2016  |  中国  |  综艺  |  共12集", text(show, R.id.detail_tv1));
        assertEquals("何炅", text(show, R.id.detail_tv2));
        assertEquals("湖南卫视", text(show, R.id.detail_tv3));
        RecyclerView issues = show.findViewById(R.id.episode_list2);
        assertEquals(View.VISIBLE, issues.getVisibility());
        assertEquals(12, issues.getAdapter().getItemCount());
        assertEquals("2~1", text(show, R.id.episode_navigation_end));
        // A taller 1200 by 400 frame is needed before the first row and its date view exist.
        issues.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        issues.layout(0, 0, 1200, 400);
        assertEquals("the first page holds the newest issue", "2016.12.12",
                ((TextView) issues.getChildAt(0).findViewById(R.id.episode_list_date)).getText().toString());
    }

    @Test
    public void rowsWithoutANumberAndDramasWithoutALatestEpisode() {
        AppHost.remoteControl();
        VideoDetailActivity show = open("1006");
        RecyclerView issues = show.findViewById(R.id.episode_list2);
        // The adapter is built directly with two rows; the second has no date in front of its
        // title.
        ShowEpisodeListAdapter adapter = new ShowEpisodeListAdapter(show, Arrays.asList("2016.12.12 第12期", "特别节目"));
        ShowEpisodeListAdapter.ViewHolder row = adapter.createViewHolder(issues, 0);
        // Binding the dated row and then the undated one into the same holder mimics recycling, so
        // the date view must be cleared, not left with the previous row's date.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("a recycled row keeps no date", "",
                ((TextView) row.itemView.findViewById(R.id.episode_list_date)).getText().toString());
        assertEquals("特别节目", ((TextView) row.itemView.findViewById(R.id.episode_list_title)).getText().toString());

        // GetEpisodeMessage is a process-wide singleton, so this setVideoInfo changes what every
        // later reader of it sees. A total of 12 with no latest-episode field yields an empty
        // navigation list.
        GetEpisodeMessage episodes = GetEpisodeMessage.getInstance();
        episodes.setVideoInfo(new VideoDescriptionObject[]{JSON.parseObject("{\"total\":12}", VideoDescriptionObject.class)});
        assertTrue("twelve episodes are one page and the end item", episodes.getEpisodeNavigation().isEmpty());
    }

    @Test
    public void relatedVideosComeFromTheSameSourcesWithoutTheCurrentTitle() {
        AppHost.remoteControl();
        VideoDetailActivity film = open("1002");
        ViewGroup related = film.findViewById(R.id.related_video_container);
        // Related videos arrive after the title, hence this second wait. For id 1002 only one icon
        // remains once the film being shown is left out.
        AppHost.waitFor(() -> related.getChildCount() > 0, 10000);
        assertEquals(1, related.getChildCount());
        assertEquals("熊出没", ((VideoIcon) related.getChildAt(0)).getTitle());
    }
}
