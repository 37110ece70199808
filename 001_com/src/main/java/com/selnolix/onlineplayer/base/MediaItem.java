package com.selnolix.onlineplayer.base;

/**
 * One episode of a source: its name in the list and the web page that the parse SDK plays.
 */
public class MediaItem {
    /**
     * Both fields are final and set only in the constructor, so an item never changes after it is
     * built.
     */
    private final String mSubTitle;
    private final String mWebUrl;

    public MediaItem(String subTitle, String webUrl) {
        mSubTitle = subTitle;
        mWebUrl = webUrl;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getWebUrl() {
        return mWebUrl;
    }
}
