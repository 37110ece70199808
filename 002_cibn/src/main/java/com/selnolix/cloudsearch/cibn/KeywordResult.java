/*
 * Holds a parsed keyword search response whose total and results fields fastjson fills through the
 * annotated constructor; CIBN.queryVideoInfo reads only the video list and treats a null list as
 * no results.
 */
package com.selnolix.cloudsearch.cibn;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Informations of keyword Search
 */
public class KeywordResult {
    private int total;
    private List<KeywordVideo> infos;

    @JSONCreator
    public KeywordResult(
            @JSONField(name = "total") int total,
            @JSONField(name = "results") List<KeywordVideo> infos) {
        this.total = total;
        this.infos = infos;
    }

    public int getTotal() {
        return total;
    }

    public List<KeywordVideo> getInfos() {
        return infos;
    }
}
