/*
 * Holds one page of keyword search results as fastjson reads it. There is a count, plus a list of
 * entries that each carry only an id and a name, all set once through the annotated constructors.
 */
package com.selnolix.cloudsearch.cibnHikeen;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the keyword search: the total count and the programmes of the page.
 */
public class CIBNSearchObjectList {
    private int count;
    private List<CIBNSearchObject> mDataList;

    /**
     * fastjson builds the page from the keys "count" and "dataList".
     */
    @JSONCreator
    public CIBNSearchObjectList(@JSONField(name = "count") int count,
                                @JSONField(name = "dataList") List<CIBNSearchObject> dataList) {
        this.count = count;
        // A missing or null list becomes an empty one, so a page with no results can still be
        // iterated.
        this.mDataList = dataList == null ? new ArrayList<CIBNSearchObject>() : dataList;
    }

    public int getCount() {
        return count;
    }

    public List<CIBNSearchObject> getmDataList() {
        return mDataList;
    }

    public static class CIBNSearchObject {
        private String id;
        private String name;

        @JSONCreator
        public CIBNSearchObject(@JSONField(name = "id") String id, @JSONField(name = "name") String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
