/*
 * Wraps the "data" array that fastjson reads from a search answer, as a list that is never null.
 */
package com.selnolix.cloudsearch.voole;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class VooleSearchObject {
    private List<VooleSearchDataObject> data;

    @JSONCreator
    public VooleSearchObject(@JSONField(name = "data") List<VooleSearchDataObject> data) {
        // A missing or null array becomes an empty list.
        this.data = data == null ? new ArrayList<VooleSearchDataObject>() : data;
    }

    public List<VooleSearchDataObject> getData() {
        return data;
    }
}
