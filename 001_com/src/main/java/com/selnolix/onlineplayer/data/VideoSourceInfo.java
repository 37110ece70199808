package com.selnolix.onlineplayer.data;

import com.selnolix.onlineplayer.base.MediaItem;

import java.util.ArrayList;

/**
 * One source of a video: where its episode list is, in which format, and the episodes once read.
 */
public class VideoSourceInfo {
    private String mSourceJsonUrl;
    private String mSourceFormat;
    /**
     * Starts empty rather than null, so getVideoTotal is 0 before any episodes are read.
     */
    private ArrayList<MediaItem> mVideoInfoList = new ArrayList<MediaItem>();

    public VideoSourceInfo(String sourceJsonUrl, String sourceFormat) {
        mSourceJsonUrl = sourceJsonUrl;
        mSourceFormat = sourceFormat;
    }

    public String getSourceJsonUrl() {
        return mSourceJsonUrl;
    }

    public String getSourceFormat() {
        return mSourceFormat;
    }

    /**
     * Returns the held list itself; changes made through it change this source.
     */
    public ArrayList<MediaItem> getVideoInfoList() {
        return mVideoInfoList;
    }

    /**
     * Keeps the caller's list as given; later changes to it show here.
     */
    public void setVideoInfoList(ArrayList<MediaItem> list) {
        mVideoInfoList = list;
    }

    public int getVideoTotal() {
        return mVideoInfoList.size();
    }
}
