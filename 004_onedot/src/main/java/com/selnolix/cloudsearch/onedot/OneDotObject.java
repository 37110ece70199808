package com.selnolix.cloudsearch.onedot;

import java.util.ArrayList;
import java.util.List;

/**
 * A search answer: the found videos.
 */
public class OneDotObject {
    /**
     * Starts empty; setInfos replaces the list as given.
     */
    private List<OneDotVideo> infos = new ArrayList<OneDotVideo>();

    public List<OneDotVideo> getInfos() {
        return infos;
    }

    public void setInfos(List<OneDotVideo> infos) {
        this.infos = infos;
    }

    /**
     * One video; nextUrl is its list page in a search answer, and its detail page once
     * OneDotQueryWorker.OneDotTask has read the list page.
     */
    public static class OneDotVideo {
        /**
         * Public mutable fields: OneDotTask overwrites nextUrl in place.
         */
        public String img;
        public String nextUrl;
        public String title;
        public String desc;
        public String actor;
        public String category;
    }
}
