/*
 * Holds one video of a content list as fastjson reads it. Each field is set once in the annotated
 * constructor from JSON keys that are mostly named differently from the fields.
 */
package com.selnolix.cloudsearch.youku;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * One video of the initials search's content list.
 */
public class YoukuInitialVideo {
    private String name;
    private String url;
    private String pos;
    private String actor;
    private String category;

    /**
     * Key to field: "title" goes to name, "img" to url, "showid" to pos; "actor" and "category"
     * keep their names.
     */
    @JSONCreator
    public YoukuInitialVideo(@JSONField(name = "title") String name,
                             @JSONField(name = "img") String url,
                             @JSONField(name = "showid") String pos,
                             @JSONField(name = "actor") String actor,
                             @JSONField(name = "category") String category) {
        this.name = name;
        this.url = url;
        this.pos = pos;
        this.actor = actor;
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

    public String getActor() {
        return actor;
    }

    public String getCategory() {
        return category;
    }
}
