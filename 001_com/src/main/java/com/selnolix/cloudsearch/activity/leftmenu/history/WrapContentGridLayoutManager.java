/*
 * A grid layout manager that behaves exactly as GridLayoutManager built with the given context and
 * span count.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 历史记录网格的布局管理器
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
