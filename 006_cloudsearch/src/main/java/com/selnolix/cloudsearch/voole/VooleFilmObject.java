/*
 * Holds one entry of the pushed film list that searchHot reads. fastjson builds it through the
 * annotated constructor, matching each JSON key to a parameter by name. Voole reads only the name,
 * source address, mid, introduction and actor from it; the image comes from a separate request to
 * sourceUrl, not from imgUrlB. The other fields are carried so the object mirrors the reply, and
 * the setters let it be changed after parsing.
 */
package com.selnolix.cloudsearch.voole;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class VooleFilmObject {
    private String filmID;
    private String sourceID;
    private String area;
    /**
     * Address that getPushImageUrl fetches; its reply's "film" object supplies the image shown for
     * this entry.
     */
    private String sourceUrl;
    /**
     * A primitive, so a reply without longTime leaves it at 0 rather than null.
     */
    private int longTime;
    private String filmName;
    private String actor;
    private String director;
    private String watchFocus;
    private String introduction;
    private String imgUrlB;
    /**
     * Id passed on through ResultInfo and later sent by startApk as the "intentMid" extra.
     */
    private String mid;

    /**
     * The parameter order differs from the field order, which is harmless because fastjson binds
     * by the JSONField names, not by position. Renaming a name here changes which reply key fills
     * that field, and a key absent from the reply leaves its String null.
     */
    @JSONCreator
    public VooleFilmObject(@JSONField(name = "filmID")String filmID,
                           @JSONField(name = "mid")String mid,
                           @JSONField(name = "sourceID") String sourceID,
                           @JSONField(name = "area") String area,
                           @JSONField(name = "sourceUrl") String sourceUrl,
                           @JSONField(name = "longTime") int longTime,
                           @JSONField(name = "filmName") String filmName,
                           @JSONField(name = "actor") String actor,
                           @JSONField(name = "director") String director,
                           @JSONField(name = "watchFocus") String watchFocus,
                           @JSONField(name = "imgUrlB") String imgUrlB,
                           @JSONField(name = "introduction") String introduction) {
        this.filmID = filmID;
        this.sourceID = sourceID;
        this.area = area;
        this.sourceUrl = sourceUrl;
        this.longTime = longTime;
        this.filmName = filmName;
        this.actor = actor;
        this.director = director;
        this.watchFocus = watchFocus;
        this.introduction = introduction;
        this.imgUrlB = imgUrlB;
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getImgUrlB() {
        return imgUrlB;
    }

    public void setImgUrlB(String imgUrlB) {
        this.imgUrlB = imgUrlB;
    }

    public String getFilmID() {
        return filmID;
    }

    public void setFilmID(String filmID) {
        this.filmID = filmID;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getWatchFocus() {
        return watchFocus;
    }

    public void setWatchFocus(String watchFocus) {
        this.watchFocus = watchFocus;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
