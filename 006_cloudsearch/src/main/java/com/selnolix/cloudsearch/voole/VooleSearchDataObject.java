/*
 * Holds one entry of the keyword search reply that searchVideos reads, built by fastjson through
 * the annotated constructor with each JSON key bound to a parameter by name. searchVideos maps
 * cnname to the title, bigposterurl to the image, mid to the id, and passes storyintro, actor and
 * genre as they are, while director is kept here only.
 */
package com.selnolix.cloudsearch.voole;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class VooleSearchDataObject {
    private String mid;
    /**
     * Becomes the ResultInfo title, which searchTips orders by its length.
     */
    private String cnname;
    private String genre;
    private String actor;
    private String director;
    private String bigposterurl;
    private String storyintro;

    /**
     * A key absent from the reply leaves its field null, which then flows unchanged into the
     * ResultInfo built by searchVideos.
     */
    @JSONCreator
    public VooleSearchDataObject(@JSONField(name = "mid") String mid,
                                 @JSONField(name = "cnname") String cnname,
                                 @JSONField(name = "genre") String genre,
                                 @JSONField(name = "actor") String actor,
                                 @JSONField(name = "director") String director,
                                 @JSONField(name = "bigposterurl") String bigposterurl,
                                 @JSONField(name = "storyintro") String storyintro) {
        this.mid = mid;
        this.cnname = cnname;
        this.genre = genre;
        this.actor = actor;
        this.director = director;
        this.bigposterurl = bigposterurl;
        this.storyintro = storyintro;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getStoryintro() {
        return storyintro;
    }

    public void setStoryintro(String storyintro) {
        this.storyintro = storyintro;
    }

    public String getBigposterurl() {
        return bigposterurl;
    }

    public void setBigposterurl(String bigposterurl) {
        this.bigposterurl = bigposterurl;
    }
}
