/*
 * Groups the callback interfaces that the episode adapters use to report item clicks, focus-driven
 * joint animations and focus requests; the adapters get each one by casting their Context.
 */
package com.selnolix.cloudsearch.videodetail.adapter;

import android.view.View;

public abstract class CustomerListener {
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnListJointAnimationListener {
        void onListJointAnimation(int position);
        void defaultFlag();
    }

    public interface OnNavigationJointAnimationListener {
        void onNavigationJointAnimation(int position, boolean on);
        void setFocusable(boolean focusable);
    }

    public interface OnNavigationRequestFocus {
        void onNavigationRequestFocus(int position);
    }
}
