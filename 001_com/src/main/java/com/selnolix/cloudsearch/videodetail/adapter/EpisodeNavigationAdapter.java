/*
 * Binds a list of strings into focusable rows of an episode navigation strip. The Context passed
 * in also serves as the OnListJointAnimationListener. Each row gets its own focus listener, which
 * recolors the row text and reports the row's position, read from the tag that binding stores. A
 * key listener can be supplied, but it reaches only rows created after setOnKeyListener is called.
 */
package com.selnolix.cloudsearch.videodetail.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.videodetail.adapter.CustomerListener.OnListJointAnimationListener;

import java.util.List;

public class EpisodeNavigationAdapter extends RecyclerView.Adapter<EpisodeNavigationAdapter.ViewHolder> {
    private List<String> mData;
    private LayoutInflater mInflater;
    private View.OnKeyListener onKeyListener;
    private OnListJointAnimationListener onListJointAnimationListener;

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    public EpisodeNavigationAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // The cast throws ClassCastException when the Context does not implement
        // OnListJointAnimationListener.
        this.onListJointAnimationListener = (OnListJointAnimationListener) context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public EpisodeNavigationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.episode_navigation_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per created row, not per bind, so recycled rows keep
        // whichever key listener was set when they were created.
        view.setOnKeyListener(onKeyListener);
        view.setOnFocusChangeListener(
                new NavigationItemListener(viewHolder, onListJointAnimationListener));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.episodeItem.setText(mData.get(position));
        // The tag holds the adapter position, so the focus listener can report which item gained
        // focus.
        viewHolder.itemView.setTag(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView episodeItem;

        public ViewHolder(View itemView) {
            super(itemView);
            this.episodeItem = (TextView) itemView.findViewById(R.id.episode_navigation_item);
        }
    }

    private static class NavigationItemListener implements View.OnFocusChangeListener {
        private int colorFocused;
        private int colorOrdinary;
        private ViewHolder viewHolder;
        private OnListJointAnimationListener onListJointAnimationListener;

        NavigationItemListener(EpisodeNavigationAdapter.ViewHolder viewHolder,
                               OnListJointAnimationListener onListJointAnimationListener) {
            this.viewHolder = viewHolder;
            this.onListJointAnimationListener = onListJointAnimationListener;
            // Both colors are resolved once per row here instead of on every focus change.
            colorFocused = viewHolder.itemView.getResources().getColor(R.color.word_color_focused);
            colorOrdinary = viewHolder.itemView.getResources().getColor(R.color.word_color_ordinary);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                viewHolder.episodeItem.setTextColor(colorFocused);
                // The position is reported before defaultFlag is called, and binding must already
                // have set the tag, since casting a null tag to int fails.
                onListJointAnimationListener.onListJointAnimation((int) v.getTag());
                onListJointAnimationListener.defaultFlag();
            } else {
                viewHolder.episodeItem.setTextColor(colorOrdinary);
            }
        }
    }
}
