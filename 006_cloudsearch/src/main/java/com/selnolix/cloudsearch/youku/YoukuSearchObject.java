/*
 * Holds the answer of a keyword search as fastjson reads it: a total from "videototalcount" and
 * the "results" list. Each result maps differently named keys to its fields and keeps its
 * performers as a list of strings.
 */
package com.selnolix.cloudsearch.youku;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the first keyword endpoint.
 */
public class YoukuSearchObject {
    private int total;
    private List<YoukuVideoInfo> infos;

    @JSONCreator
    public YoukuSearchObject(@JSONField(name = "videototalcount") int total,
                             @JSONField(name = "results") List<YoukuVideoInfo> infos) {
        this.total = total;
        // A missing or null "results" becomes an empty list, so getInfos() never returns null.
        this.infos = infos == null ? new ArrayList<YoukuVideoInfo>() : infos;
    }

    public List<YoukuVideoInfo> getInfos() {
        return infos;
    }

    public static class YoukuVideoInfo {
        private String name;
        private String url;
        private String pos;
        private List<String> actors;
        private String category;

        /**
         * Key to field: "showname" goes to name, "show_vthumburl_hd" to url, "showid" to pos,
         * "performer" to actors, "showcategory" to category.
         */
        @JSONCreator
        public YoukuVideoInfo(@JSONField(name = "showname") String name,
                              @JSONField(name = "show_vthumburl_hd") String url,
                              @JSONField(name = "showid") String pos,
                              @JSONField(name = "performer") List<String> actors,
                              @JSONField(name = "showcategory") String category) {
            this.name = name;
            this.url = url;
            this.pos = pos;
            // A missing performer list becomes empty, so getActors() can be iterated without a
            // null check.
            this.actors = actors == null ? new ArrayList<String>() : actors;
            this.category = category;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPos() {
            return pos;
        }

        public List<String> getActors() {
            return actors;
        }

        public String getCategory() {
            return category;
        }
    }
}
