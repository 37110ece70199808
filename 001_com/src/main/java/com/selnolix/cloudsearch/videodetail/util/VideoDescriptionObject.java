/*
 * Holds one page of a video detail response: title, poster, episode total, update text, whether it
 * is the last page, the episodes on this page and an HTML description. The JSON keys img, desc and
 * videos are mapped onto setters by fastjson annotations. Detail fields such as director and
 * actors stay null until parseHtmlDescription runs after the description is set.
 */
package com.selnolix.cloudsearch.videodetail.util;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频详情页（一页）的内容：标题、海报、集数、本页各集，以及html格式的描述，
 * parseHtmlDescription()从描述中读出导演、主演等详情
 */
public class VideoDescriptionObject {
    /**
     * Matches a label free of full-width colons and angle brackets, a full-width colon, then text
     * up to the next tag; "<p>导演：A</p><p>主演：B</p>" yields 导演 with A and 主演 with B, while a
     * half-width colon is not recognised.
     */
    private static final Pattern FIELD = Pattern.compile("([^：<>]+)：([^<]*)");

    private String title;
    private String imgUrl;
    private int total;
    private String lasted;
    private boolean tail;
    private String description;
    /**
     * Starts as an empty list, but setViedos replaces it with whatever the JSON supplies.
     */
    private List<OneDotVideo> viedos = new ArrayList<OneDotVideo>();

    private String director;
    private String actors;
    private String area;
    private String type;
    private String playTime;
    private String compere;
    private String firstPlay;
    private String channel;
    private String intro;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @JSONField(name = "img")
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 更新信息，如"更新至20集"、"40集全"
     */
    public String getLasted() {
        return lasted;
    }

    public void setLasted(String lasted) {
        this.lasted = lasted;
    }

    /**
     * 是否为最后一页
     */
    public boolean getTail() {
        return tail;
    }

    public void setTail(boolean tail) {
        this.tail = tail;
    }

    /**
     * There is no getter for the description; it is read only by parseHtmlDescription.
     */
    @JSONField(name = "desc")
    public void setDescription(String description) {
        this.description = description;
    }

    public List<OneDotVideo> getViedos() {
        return viedos;
    }

    @JSONField(name = "videos")
    public void setViedos(List<OneDotVideo> viedos) {
        this.viedos = viedos;
    }

    public String getDirector() {
        return director;
    }

    public String getActors() {
        return actors;
    }

    public String getArea() {
        return area;
    }

    public String getType() {
        return type;
    }

    public String getPlayTime() {
        return playTime;
    }

    /**
     * 主持人，只有综艺有
     */
    public String getCompere() {
        return compere;
    }

    public String getFirstPlay() {
        return firstPlay;
    }

    public String getChannel() {
        return channel;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * 描述的每段为"名称：内容"，按名称读出各项详情；没有的项保持为空
     */
    public void parseHtmlDescription() {
        // Without a description the detail fields keep their current values.
        if (description == null) {
            return;
        }
        Matcher m = FIELD.matcher(description);
        while (m.find()) {
            // Values are trimmed and may be empty when a label has no text before the next tag.
            String value = m.group(2).trim();
            // Labels are trimmed before matching; a label appearing twice keeps its last value,
            // and unknown labels are ignored.
            switch (m.group(1).trim()) {
                case "导演":
                    director = value;
                    break;
                case "主演":
                    actors = value;
                    break;
                case "地区":
                    area = value;
                    break;
                case "类型":
                    type = value;
                    break;
                // The year label is stored as playTime.
                case "年份":
                    playTime = value;
                    break;
                case "主持人":
                    compere = value;
                    break;
                case "首播":
                    firstPlay = value;
                    break;
                case "电视台":
                    channel = value;
                    break;
                case "简介":
                    intro = value;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 一集
     */
    public static class OneDotVideo {
        /**
         * Only the episode title is read from each JSON element, set directly on this public
         * field.
         */
        public String title;
    }
}
