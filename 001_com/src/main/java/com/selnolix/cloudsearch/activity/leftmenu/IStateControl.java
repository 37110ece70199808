package com.selnolix.cloudsearch.activity.leftmenu;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An interface to define the state of history or collection view.
 * Define two types of states, NORMAL state(0) and DELETE state(1).
 */
public interface IStateControl {

    /** 标识视频普通状态，具体对应视频的播放事件触发*/
    int STATE_NORMAL = 0;
    /** 标识视频删除状态，具体对应视频的删除功能触发*/
    int STATE_DELETE = 1;

    /**
     * Takes only STATE_NORMAL or STATE_DELETE; the IntDef is checked at build time and kept out of
     * the runtime.
     */
    void setState(@VIDEOSTATE int state);

    @IntDef({STATE_NORMAL, STATE_DELETE})
    @Retention(RetentionPolicy.SOURCE)
    @interface VIDEOSTATE {

    }
}
