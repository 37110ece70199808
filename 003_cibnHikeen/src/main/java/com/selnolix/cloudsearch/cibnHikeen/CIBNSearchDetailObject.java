/*
 * A plain bean for one programme's detail: id, name, picture URL, actor and type. Each value is
 * filled one by one through its setter.
 */
package com.selnolix.cloudsearch.cibnHikeen;

/**
 * The detail of one programme; an empty object stands for a failed lookup.
 */
public class CIBNSearchDetailObject {
    private String id;
    private String name;
    private String picurl;
    private String actor;
    private String type;

    /**
     * Every field starts null; callers can tell fields that were never filled by their null value.
     */
    public CIBNSearchDetailObject() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
