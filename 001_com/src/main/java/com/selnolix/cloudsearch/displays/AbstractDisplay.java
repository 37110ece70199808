/*
 * Base fragment for search displays that receive publisher notifications. It tracks whether it is
 * between onStart and onStop, which subclasses check through isShowing before applying data.
 * Lifecycle callbacks are final, and onResume calls the overridable refreshFlag hook.
 */
package com.selnolix.cloudsearch.displays;

import android.app.Fragment;

import com.selnolix.cloudsearch.publisher.AbstractPublisher;

/**
 * 展示搜索的数据
 */

public abstract class AbstractDisplay<T> extends Fragment implements AbstractPublisher.SearchNotifier<T> {

    /**
     * True from onStart until onStop; notifications that arrive outside that span are ignored by
     * subclasses.
     */
    private boolean isShowing;

    @Override
    public final void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshFlag();
    }

    /**
     * 刷新各种标志，如收藏、观看记录等
     */
    public void refreshFlag(){
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        isShowing = false;
    }

    public final boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onCancel(String keyword) {

    }
}
