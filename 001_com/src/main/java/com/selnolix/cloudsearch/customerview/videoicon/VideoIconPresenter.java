/*
 * Leanback presenter for the favourites and history grids. It creates one VideoIcon per cell,
 * binds a ResultInfo to it, and routes the icon's clicks and remote-key events to a fresh
 * IconViewHelper. A single mode value, 0 for normal and 1 for delete, is shared by every cell.
 * setState changes it, binding copies it into each icon, and onClick reads it to choose normal or
 * delete handling. The focus listener is applied only when a view is created, so it has to be set
 * before the grid asks for views.
 */
package com.selnolix.cloudsearch.customerview.videoicon;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.cloudsearch.activity.leftmenu.IStateControl;
import com.selnolix.common.ResultInfo;

import java.lang.ref.WeakReference;

/**
 * 视频显示界面Presenter，用来更新收藏界面/历史界面展示的VideoIcon，如：显示收藏/历史界面的ui
 *
 */
public class VideoIconPresenter extends Presenter implements IStateControl, View.OnClickListener,View.OnKeyListener{
    /**
     * Held weakly; once the context has been collected, get() yields null, and that null is what
     * reaches VideoIcon and IconViewHelper.
     */
    private WeakReference<Context> mContextRef;
    private String className;
    // 0：普通模式，1：编辑(删除)模式
    private int mode = 0;
    private View.OnFocusChangeListener mFocusChangeListener;

    public VideoIconPresenter(Context context, String className) {
        mContextRef = new WeakReference<>(context);
        this.className = className;
    }

    /**
     * "播放历史"与"我的收藏"界面：为[编辑模式下VideoIcon删除键]与[普通模式下VideoIcon]设置焦点监听
     */
    public void setVideoIconFocusListener(View.OnFocusChangeListener listener){
        mFocusChangeListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 创建ViewHolder并设置监听时，为ViewHolder中的VideoIcon也设置焦点监听
        VideoIcon view = new VideoIcon(mContextRef.get(), null, className);
        if (mFocusChangeListener != null){
            view.setVideoIconFocusListener(mFocusChangeListener);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VideoIcon videoIcon = (VideoIcon) viewHolder.view;
        ResultInfo resultInfo = (ResultInfo) item;
        videoIcon.setState(mode);
        videoIcon.setData(resultInfo);
        videoIcon.setOnKeyListener(this);
        videoIcon.setOnClickListener(this);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public void setState(int state) {
        // Only stored here: icons already bound show the new state only after they are rebound,
        // while onClick uses it at once.
        mode = state;
    }

    /**
     * "播放历史"与"我的收藏"界面：为[普通模式下]与[编辑模式下]VideoIcon都设置点击监听
     */
    @Override
    public void onClick(View v) {
        IconViewHelper iconViewHelper = new IconViewHelper();
        // Any mode other than 0 or 1 makes the click do nothing.
        if (mode == 0) {
            iconViewHelper.onClickListenerNormal(mContextRef.get(), (VideoIcon) v, ((VideoIcon)v).getInfo());
        } else if (1 == mode) {
            iconViewHelper.onClickListenerDelete(mContextRef.get(), (VideoIcon) v, className);
        }
    }

    /**
     * "播放历史"与"我的收藏"界面：为[普通模式下]与[编辑模式下]VideoIcon都设置按键监听，当焦点在VideoIcon上且点击遥控器按键时响应
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        IconViewHelper iconViewHelper = new IconViewHelper();
        // The returned flag tells the view whether the key event was consumed.
        return iconViewHelper.onKeyListener(keyCode,event, (VideoIcon) v);
    }
}
