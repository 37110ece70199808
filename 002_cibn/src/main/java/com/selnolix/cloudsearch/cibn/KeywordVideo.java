/*
 * Holds one video from the keyword search response, filled by fastjson from showname,
 * show_vthumburl_hd, showid and showcategory; CIBN.searchVideos turns each one into a ResultInfo
 * from its name, url, detail link and category.
 */
package com.selnolix.cloudsearch.cibn;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * information of a video searched by keyword
 */
public class KeywordVideo {

    private String name;
    private String url;
    private String pos;
    private String category;

    @JSONCreator
    public KeywordVideo(
        @JSONField(name = "showname") String name,
        @JSONField(name = "show_vthumburl_hd") String url,
        @JSONField(name = "showid") String pos,
        @JSONField(name = "showcategory") String category) {

        this.name = name;
        this.url = url;
        this.pos = pos;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Keeps the raw show id and adds the detail prefix on every call, so a missing showid gives a
     * link ending in null.
     */
    public String getPos() {
        return "cykew://detail?showid=" + pos;
    }

    public String getCategory() {
        return category;
    }

}
