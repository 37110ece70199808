/*
 * Creates fixed 254 by 380 VideoIcon cards for the related row. It keeps the focus listener itself
 * instead of passing it to the superclass, and attaches it to each new card. The context is held
 * weakly and read each time a card is made.
 */
package com.selnolix.cloudsearch.videodetail.relatedsuggestion;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIconPresenter;

import java.lang.ref.WeakReference;

public class RelatedVideoIconPresenter extends VideoIconPresenter {

    private WeakReference<Context> mContextRef;
    private View.OnFocusChangeListener mFocusChangeListener;
    private String className;


    public RelatedVideoIconPresenter(Context context, String className) {
        super(context, className);
        this.mContextRef = new WeakReference<>(context);
        this.className = className;
    }

    @Override
    public void setVideoIconFocusListener(View.OnFocusChangeListener focusChangeListener) {
        // Does not call the superclass, so the listener only reaches cards created after it is
        // set.
        mFocusChangeListener = focusChangeListener;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The weak reference may yield null once the context is gone, and that null is then passed
        // to VideoIcon.
        VideoIcon view = new VideoIcon(mContextRef.get(), null,className);
        view.setSize(254, 380);
        if (mFocusChangeListener != null) {
            view.setVideoIconFocusListener(mFocusChangeListener);
        }
        return new Presenter.ViewHolder(view);
    }
}
