/*
 * Lets the history and favourite fragments drive the host activity's video count, clear button and
 * menu hint, including their visibility.
 */
package com.selnolix.cloudsearch.activity.leftmenu;

public interface IMenuListener {
        void setVideoCount(int count);
        void setVideoCountVisible(int visiblity);
        void setClearButtonVisible(int visible);
        void setClearButtonText(String content);
        void setMenuHint(String hint);
        void setMenuHintVisible(int visiblity);
    }
