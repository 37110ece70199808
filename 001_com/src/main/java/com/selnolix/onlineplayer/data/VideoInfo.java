/*
 * Holds the details of one video as a mutable bean: metadata strings taken from a URL fetch,
 * paging counters for its sources, a map from source key to VideoSourceInfo, and the currently
 * chosen source. Callers fill it through setters and read it back through getters. The one derived
 * value is getAllSources, which rebuilds its list from the map's keys on every call. For that
 * reason setSourceDataMap must have been called before getAllSources.
 */
package com.selnolix.onlineplayer.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 视频详细信息类,数据层
 *
 */
public class VideoInfo{

    /**
     * 视频类型
     *
     */
    public static enum VideoType{
        /**
         * Records which kind of search produced this video; it stays null until setVideoType is
         * called.
         */
        WEB_VIDEO,    //来源于网络视频搜索
        HTTP_VIDEO,    //来源于http搜索
        EPISODE_VIDEO    //来源于片库搜索
    }

    //url获取的基本信息
    private String mSourcesJsonUrl;
    private String mYear;
    private String mCategory;
    private String mImgUrl;
    private String mSourcesFormat;
    private String mTitle;
    private String mActor;
    private String mDirector;
    private String mArea;
    private String mDescription;

    private String mAlias;
    private String mTail;
    /**
     * Exposed through getSourcePage and setSourcePage, whose names differ from the field's.
     */
    private int mSourcesPage;
    

    private String mJsUrl;
    private int mSourcesTotal;
    //源获取的信息
    private HashMap<String, VideoSourceInfo> mSourceDataMap; 
    
    //获取的其他基本信息
    private List<String> mAllSources;
    /**
     * Key of the source currently in use; nothing here checks that it is one of the keys of
     * mSourceDataMap.
     */
    private String mNowSource;


    
    private VideoType mVideoType;
    
    public void setVideoType(VideoType videoType){
    	mVideoType = videoType;
    }
    
    public VideoType getVideoType(){
    	return mVideoType;
    }
    
    public int getSourcesTotal() {

        return mSourcesTotal;
    }

    public void setSourcesTotal(int sourcesTotal) {
        this.mSourcesTotal = sourcesTotal;
    }

    public String getDescription() {

        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getAlias() {

        return mAlias;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public String getImgUrl() {

        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }

    public String getSourcesFormat() {

        return mSourcesFormat;
    }

    public void setSourcesFormat(String sourcesFormat) {
        this.mSourcesFormat = sourcesFormat;
    }

    public String getActor() {

        return mActor;
    }

    public void setActor(String actor) {
        this.mActor = actor;
    }

    public String getDirector() {

        return mDirector;
    }

    public void setDirector(String director) {
        this.mDirector = director;
    }

    public String getTail() {

        return mTail;
    }

    public void setTail(String tail) {
        this.mTail = tail;
    }

    public String getSourcesJsonUrl() {

        return mSourcesJsonUrl;
    }

    public void setSourcesJsonUrl(String sourcesJsonUrl) {
        this.mSourcesJsonUrl = sourcesJsonUrl;
    }

    public String getTitle() {

        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getCategory() {

        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getArea() {

        return mArea;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public int getSourcePage() {

        return mSourcesPage;
    }

    public void setSourcePage(int sourcePage) {
        this.mSourcesPage = sourcePage;
    }

    public String getYear() {

        return mYear;
    }

    public void setYear(String year) {
        this.mYear = year;
    }

    public String getJsUrl() {

        return mJsUrl;
    }

    public void setJsUrl(String jsUrl) {
        this.mJsUrl = jsUrl;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it are seen by later
     * getAllSources calls.
     */
    public HashMap<String, VideoSourceInfo> getSourceDataMap() {

        return mSourceDataMap;
    }

    /**
     * Stores the caller's map by reference; passing null makes a later getAllSources call fail
     * with a NullPointerException.
     */
    public void setSourceDataMap(
            HashMap<String, VideoSourceInfo> sourceMap) {
        this.mSourceDataMap = sourceMap;
    }

    public String getNowSource() {

        return mNowSource;
    }

    public void setNowSource(String nowSource) {
        this.mNowSource = nowSource;
    }

    /**
     * Replaces mAllSources with a fresh list of the map's keys on each call, so a list returned
     * earlier is not changed by later calls. The order is the HashMap's iteration order, not the
     * order the sources were added. An empty map gives an empty list.
     */
    public List<String> getAllSources() {
        mAllSources = new ArrayList<String>();
        Iterator<String> iterator = mSourceDataMap.keySet().iterator();
        while (iterator.hasNext())
            mAllSources.add(iterator.next());
        return mAllSources;
    }

}
