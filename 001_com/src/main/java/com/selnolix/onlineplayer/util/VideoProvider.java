package com.selnolix.onlineplayer.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.onlineplayer.base.MediaItem;
import com.selnolix.onlineplayer.data.RequestJsonData;
import com.selnolix.onlineplayer.data.VideoInfo;
import com.selnolix.onlineplayer.data.VideoSourceInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a video's list page (its sources) and a source's episode pages.
 */
public class VideoProvider {

    /**
     * The whole string must be an optional minus and decimal digits; empty gives false, null
     * throws, and digits beyond the int range still match.
     */
    public static boolean isInteger(String str) {
        return str.matches("-?[0-9]+");
    }

    /**
     * The list page: title, format, the JS URL of the episode pages and the sources by name;
     * null when it cannot be read.
     */
    public static VideoInfo parseSourcesInfo(String url) {
        String page = OKHttpUtils.get(url);
        // No body, or no brace in it, counts as an unreadable page.
        if (page == null || !page.contains("{")) {
            return null;
        }
        try {
            // Only the span from the first { to the last } is parsed, so text around the object is
            // dropped.
            JSONObject json = JSON.parseObject(page.substring(page.indexOf("{"), page.lastIndexOf("}") + 1));
            VideoInfo info = new VideoInfo();
            info.setSourcesJsonUrl(url);
            info.setTitle(json.getString("title"));
            info.setSourcesFormat(json.getString("format"));
            info.setJsUrl(json.getString("js"));
            HashMap<String, VideoSourceInfo> sources = new HashMap<String, VideoSourceInfo>();
            // A missing sources array throws here and ends in the catch below, giving null.
            for (Object source : json.getJSONArray("sources")) {
                JSONObject s = (JSONObject) source;
                // Keyed by name, so a later source with the same name replaces the earlier one;
                // every source takes the list page's format.
                sources.put(s.getString("name"), new VideoSourceInfo(s.getString("url"), info.getSourcesFormat()));
            }
            info.setSourceDataMap(sources);
            info.setSourcesTotal(sources.size());
            // A list page without sources counts as unreadable.
            return sources.isEmpty() ? null : info;
        } catch (RuntimeException e) {
            Logger.e("unreadable list page " + url, e);
            return null;
        }
    }

    /**
     * Reads every episode page of the source into its list; null when there is no episode.
     */
    public static VideoSourceInfo parseAllVideoInfo(int page, VideoSourceInfo info) {
        JSONArray cates = RequestJsonData.getAllVideos(info.getSourceJsonUrl());
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        // Entries that are not objects are skipped; a missing title or url becomes an empty
        // string.
        for (int i = 0; i < cates.length(); i++) {
            org.json.JSONObject cate = cates.optJSONObject(i);
            if (cate != null) {
                items.add(new MediaItem(cate.optString("title"), cate.optString("url")));
            }
        }
        // The list is replaced even when empty, so a failed read leaves the source with no
        // episodes.
        info.setVideoInfoList(items);
        return items.isEmpty() ? null : info;
    }
}
