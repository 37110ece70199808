/*
 * Carries one video result: title, icon, posprofile, source name and optional description, actors
 * and categories. Identity rests solely on posprofile: equals and hashCode ignore every other
 * field, so hash sets and list lookups treat two results with the same posprofile as the same
 * video even when their sources differ. toString gives the title.
 */
package com.selnolix.common;

/**
 * 一条视频结果：搜索、收藏和播放记录共用；以posprofile（唯一标识）区分
 */
public class ResultInfo {
    private String title;       //视频名称
    private String icon;        //图标
    private String posprofile;  //唯一标识
    private String videoSource; //视频源名称
    private String description; //描述
    private String actors;      //演员
    private String categories;  //分类

    /**
     * Leaves every field null; KKPushHandler uses it and fills fields as elements close.
     */
    public ResultInfo() {
    }

    public ResultInfo(String title, String icon, String posprofile, String videoSource) {
        this.title = title;
        this.icon = icon;
        this.posprofile = posprofile;
        this.videoSource = videoSource;
    }

    public ResultInfo(String title, String icon, String posprofile, String videoSource,
                      String description, String actors, String categories) {
        // Delegates the four shared fields, then fills the descriptive ones.
        this(title, icon, posprofile, videoSource);
        this.description = description;
        this.actors = actors;
        this.categories = categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPosprofile() {
        return posprofile;
    }

    /**
     * Changing posprofile changes equals and hashCode, so it must not change while the object sits
     * in a hash set or map.
     */
    public void setPosprofile(String posprofile) {
        this.posprofile = posprofile;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResultInfo)) {
            return false;
        }
        String other = ((ResultInfo) o).getPosprofile();
        // Two results with a null posprofile are equal to each other; a null one and a non-null
        // one are not.
        return posprofile == null ? other == null : posprofile.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null posprofile hashes to 0, otherwise the string's own hash
        // is used.
        return posprofile == null ? 0 : posprofile.hashCode();
    }

    @Override
    public String toString() {
        // Returns the title alone, so string conversion shows the video name, or "null" when it is
        // unset.
        return title;
    }
}
