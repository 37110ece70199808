/*
 * Holds the hot list that fastjson reads from an index page's JSON. Each entry carries an action,
 * an image, an id and a hotSearchTotal string, all set once through the annotated constructors and
 * read through getters.
 */
package com.selnolix.cloudsearch.cibnHikeen;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot list of the index page.
 */
public class CIBNHotSearchObjectList {
    private List<CIBNHotSearchObject> mHotSearchObjectList;

    /**
     * fastjson builds the object through this constructor from the key "hotSearchList".
     */
    @JSONCreator
    public CIBNHotSearchObjectList(@JSONField(name = "hotSearchList") List<CIBNHotSearchObject> list) {
        // A missing or null list becomes an empty one, so callers can iterate without a null
        // check.
        this.mHotSearchObjectList = list == null ? new ArrayList<CIBNHotSearchObject>() : list;
    }

    /**
     * Returns the held list itself, so changes made through it show in this object.
     */
    public List<CIBNHotSearchObject> getmHotSearchObjectList() {
        return mHotSearchObjectList;
    }

    public static class CIBNHotSearchObject {
        private String action;
        private String image;
        private String id;
        private String hotSearchTotal;

        /**
         * Each entry is built from the keys of the same names; any key that is absent leaves its
         * field null.
         */
        @JSONCreator
        public CIBNHotSearchObject(@JSONField(name = "action") String action,
                                   @JSONField(name = "image") String image,
                                   @JSONField(name = "id") String id,
                                   @JSONField(name = "hotSearchTotal") String hotSearchTotal) {
            this.action = action;
            this.image = image;
            this.id = id;
            this.hotSearchTotal = hotSearchTotal;
        }

        public String getAction() {
            return action;
        }

        public String getImage() {
            return image;
        }

        public String getId() {
            return id;
        }

        /**
         * The programme's name as the hot list gives it.
         */
        public String getHotSearchTotal() {
            return hotSearchTotal;
        }
    }
}
