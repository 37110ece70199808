/*
 * Setters a menu host offers for its hint text, clear button and video count, with each visibility
 * passed as an int.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

public interface IMenuListener {
    void setMenuHint(String hint);
    void setMenuHintVisible(int visibility);
    void setClearButtonVisible(int visibility);
    void setVideoCount(int count);
    void setVideoCountVisible(int visibility);
}
