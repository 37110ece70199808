/*
 * Holds the configuration that DefaultConfig serializes and fastjson rebuilds in Config. The JSON
 * keys are the snake_case names taken from the getters and setters, such as video_source and
 * top_search, and isDebug maps to the key debug.
 */
package com.selnolix.cloudsearch.config;

import java.util.List;

public class ConfigBean {
    /**
     * Each entry becomes one lookup key in Config, keyed by its class_name.
     */
    private List<SourceBean> video_source;
    /**
     * Each tag listed here is passed to Print.setSubTagOn during Config.init.
     */
    private List<String> sub_debug_tag;
    /**
     * Passed to Print.setEnable, so it turns all Print logging on or off.
     */
    private boolean debug;
    private List<String> black_list;
    private List<String> top_search;
    private String web_search_engine;

    /**
     * JSON.parseObject rebuilds the bean through this no-argument constructor and the setters.
     */
    public ConfigBean() {
    }

    public ConfigBean(List<SourceBean> video_source,
                      List<String> sub_debug_tag, boolean debug,
                      List<String> black_list, List<String> top_search,
                      String web_search_engine) {
        this.video_source = video_source;
        this.sub_debug_tag = sub_debug_tag;
        this.debug = debug;
        this.black_list = black_list;
        this.top_search = top_search;
        this.web_search_engine = web_search_engine;
    }

    public List<SourceBean> getVideo_source() {
        return video_source;
    }

    public void setVideo_source(List<SourceBean> video_source) {
        this.video_source = video_source;
    }

    public List<String> getSub_debug_tag() {
        return sub_debug_tag;
    }

    public void setSub_debug_tag(List<String> sub_debug_tag) {
        this.sub_debug_tag = sub_debug_tag;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public List<String> getBlack_list() {
        return black_list;
    }

    public void setBlack_list(List<String> black_list) {
        this.black_list = black_list;
    }

    public List<String> getTop_search() {
        return top_search;
    }

    public void setTop_search(List<String> top_search) {
        this.top_search = top_search;
    }

    public String getWeb_search_engine() {
        return web_search_engine;
    }

    public void setWeb_search_engine(String web_search_engine) {
        this.web_search_engine = web_search_engine;
    }
}
