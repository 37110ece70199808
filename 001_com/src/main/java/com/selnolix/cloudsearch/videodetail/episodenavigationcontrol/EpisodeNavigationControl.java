package com.selnolix.cloudsearch.videodetail.episodenavigationcontrol;

/**
 * Callbacks from EpisodeNavigationOperation to the screen that owns the episode navigation row.
 * Int arguments are item positions in that row.
 */
public interface EpisodeNavigationControl {

    /**
     * Recycler view scroll
     */
    void recyclerViewScroll(int scrollFlag);

    /**
     * Set whole terminal navigation view color.
     */
    void setEpisodeNavigationColor(int flag);

    /**
     * Default whole terminal navigation view color.
     */
    void defaultEpisodeNavigationColor(int flag);

    /**
     * Set whole terminal navigation sign visibility
     */
    void setEpisodeNavigationSign();

    /**
     * Cover whole terminal navigation sign visibility
     */
    void coverEpisodeNavigationSign();

    /**
     * Set whole terminal navigation sign color
     */
    void setEpisodeNavigationSignColor();

    /**
     * Default whole terminal navigation sign color
     */
    void defaultEpisodeNavigationSignColor();

    /**
     * Episode list view request focus action
     */
    void episodeListRequestFocus(int flag);

    /**
     * Set whole terminal navigation end item view
     */
    void setEndItemView(int flag);

    /**
     * Default whole terminal navigation end item color
     */
    void defaultEndItemViewColor();
    /**
     * Set whole terminal navigation end item color
     */
    void setEndItemViewColor();

    /**
     *  Set whole terminal navigation end item view visibility
     */
    void setEndItemViewVisibility();

}
