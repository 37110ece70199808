/*
 * Describes one video source: the class name that Config uses as its lookup key, play and search
 * priorities, a support id, a display name and a list of package names. fastjson rebuilds it
 * through the no-argument constructor and the setters, with JSON keys taken from the snake_case
 * getter names.
 */
package com.selnolix.cloudsearch.config;

import java.util.List;

public class SourceBean {
    private String class_name;
    private int play_priority;
    private int search_priority;
    private int support_id;
    private String source_name;
    /**
     * May be empty; DefaultConfig passes an empty list for its one source.
     */
    private List<String> support_package;

    public SourceBean() {
    }

    /**
     * The two priorities and the support id are plain ints with no range check, and the two
     * priorities sit side by side, so swapping them still compiles.
     */
    public SourceBean(String class_name, int play_priority,
                      int search_priority, int support_id, String source_name,
                      List<String> support_package) {
        this.class_name = class_name;
        this.play_priority = play_priority;
        this.search_priority = search_priority;
        this.support_id = support_id;
        this.source_name = source_name;
        this.support_package = support_package;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getPlay_priority() {
        return play_priority;
    }

    public void setPlay_priority(int play_priority) {
        this.play_priority = play_priority;
    }

    public int getSearch_priority() {
        return search_priority;
    }

    public void setSearch_priority(int search_priority) {
        this.search_priority = search_priority;
    }

    public int getSupport_id() {
        return support_id;
    }

    public void setSupport_id(int support_id) {
        this.support_id = support_id;
    }

    public List<String> getSupport_package() {
        return support_package;
    }

    public void setSupport_package(List<String> support_package) {
        this.support_package = support_package;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }
}
