/*
 * Holds one video of a search page as fastjson reads it from JSON: title, picture URL, target,
 * cover id, actor and category. Every value is set once in the annotated constructor and read
 * through getters.
 */
package com.selnolix.cloudsearch.tencent;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * One video of a search page.
 */
public class TencentVideoList {
    private String title;
    private String picUrl;
    private String target;
    private String coverId;
    private String actor;
    /**
     * The only numeric field; the other five are strings.
     */
    private int category;

    /**
     * The snake_case keys "pic_url" and "cover_id" map to picUrl and coverId; the other keys match
     * their field names.
     */
    @JSONCreator
    public TencentVideoList(@JSONField(name = "title") String title,
                            @JSONField(name = "pic_url") String picUrl,
                            @JSONField(name = "target") String target,
                            @JSONField(name = "cover_id") String coverId,
                            @JSONField(name = "actor") String actor,
                            @JSONField(name = "category") int category) {
        this.title = title;
        this.picUrl = picUrl;
        this.target = target;
        this.coverId = coverId;
        this.actor = actor;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTarget() {
        return target;
    }

    public String getCoverId() {
        return coverId;
    }

    public String getActor() {
        return actor;
    }

    public int getCategory() {
        return category;
    }
}
