/*
 * Gives every item in a RecyclerView the same space on all four sides, so two neighbouring items
 * end up twice that space apart.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格中每项四周留出的间距
 */
public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HistoryItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to each item whatever its position, edge items included.
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
