/*
 * Holds one play-history entry: the video's title, icon, unique posprofile, source name and the
 * time it was played, as plain fields with getters and setters.
 */
package com.selnolix.cloudsearch.bean;

public class HistoryPlayInfo {
    private String title;       // 视频名称
    private String icon;        // 图标
    private String posprofile;  // 唯一标识
    private String videoSource; // 视频源名称
    /**
     * Epoch milliseconds as text.
     */
    private String scanTime;    // 播放时间

    /**
     * Leaves every field null, for callers that fill an entry through the setters.
     */
    public HistoryPlayInfo() {

    }

    /**
     * Utility.saveUserDataVideo builds entries through this constructor, passing the current time
     * from getUTCTime as scanTime.
     */
    public HistoryPlayInfo(String title, String icon, String posprofile, String videoSource, String scanTime) {
        this.title = title;
        this.icon = icon;
        this.posprofile = posprofile;
        this.videoSource = videoSource;
        this.scanTime = scanTime;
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

    public void setPosprofile(String posprofile) {
        this.posprofile = posprofile;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getScanTime() {
        return scanTime;
    }

    /**
     * Kept as text, so comparing two times as strings only matches numeric order while both have
     * the same number of digits.
     */
    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }
}
