/*
 * Shows each episode string as a single-text row in a RecyclerView and scrolls it in groups of ten
 * at D-pad edges. For every row it creates three ListItemListener objects, one each for key, focus
 * and click, and each constructor fills only the fields that its callback reads. Callbacks go to
 * the Context cast to the three interfaces, and positions come from the tag set during binding.
 */
package com.selnolix.cloudsearch.videodetail.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.videodetail.adapter.CustomerListener.OnNavigationJointAnimationListener;
import com.selnolix.cloudsearch.videodetail.adapter.CustomerListener.OnNavigationRequestFocus;
import com.selnolix.cloudsearch.videodetail.adapter.CustomerListener.OnRecyclerItemClickListener;
import com.selnolix.cloudsearch.videodetail.animation.OneDotScreenSwitcher;

import java.util.List;

public class TvEpisodeListAdapter extends RecyclerView.Adapter<TvEpisodeListAdapter.ViewHolder> {
    private List<String> listData;
    private LayoutInflater mInflater;
    private OneDotScreenSwitcher switcher;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnNavigationJointAnimationListener onNavigationJointAnimationListener;
    private OnNavigationRequestFocus onNavigationRequestFocus;

    /**
     * Rows created before this call keep the switcher that was current then, since the focus
     * listener copies it at creation.
     */
    public void setSwitcher(OneDotScreenSwitcher switcher) {
        this.switcher = switcher;
    }

    public TvEpisodeListAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.listData = data;
        // Each cast throws ClassCastException unless the Context implements that interface.
        this.onRecyclerItemClickListener = (OnRecyclerItemClickListener) context;
        this.onNavigationJointAnimationListener = (OnNavigationJointAnimationListener) context;
        this.onNavigationRequestFocus = (OnNavigationRequestFocus) context;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public TvEpisodeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.episode_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        RecyclerView recyclerView = (RecyclerView) parent;
        // Because the instances are separate, the key listener has no switcher and the focus
        // listener has no RecyclerView, so each callback may use only the fields its own
        // constructor sets.
        view.setOnKeyListener(new ListItemListener(recyclerView, onNavigationRequestFocus));
        view.setOnFocusChangeListener(new ListItemListener(switcher, onNavigationJointAnimationListener));
        view.setOnClickListener(new ListItemListener(onRecyclerItemClickListener));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.perEpisode.setText(listData.get(position));
        viewHolder.itemView.setTag(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView perEpisode;

        public ViewHolder(View itemView) {
            super(itemView);
            this.perEpisode = (TextView) itemView.findViewById(R.id.episode_list_item);
        }
    }

    private static class ListItemListener implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
        private RecyclerView recyclerView;
        private OneDotScreenSwitcher mSwitcher;
        private OnNavigationJointAnimationListener mListener;
        private OnRecyclerItemClickListener onRecyclerItemClickListener;
        private OnNavigationRequestFocus onNavigationRequestFocus;

        ListItemListener(OneDotScreenSwitcher switcher, OnNavigationJointAnimationListener l) {
            mSwitcher = switcher;
            mListener = l;
        }

        ListItemListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
            this.onRecyclerItemClickListener = onRecyclerItemClickListener;
        }

        ListItemListener(RecyclerView recyclerView, OnNavigationRequestFocus onNavigationRequestFocus) {
            this.recyclerView = recyclerView;
            this.onNavigationRequestFocus = onNavigationRequestFocus;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // On gaining focus, the switcher returns to its default state, and the joint
                // animation hears about both gain and loss.
                mSwitcher.switchTo(OneDotScreenSwitcher.STATE_DEFAULT);
            }
            if (mListener != null) {
                mListener.onNavigationJointAnimation((int) v.getTag(), hasFocus);
            }
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerItemClickListener != null) {
                onRecyclerItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int position = (int) v.getTag();
            // Positions 9, 19, 29 and so on end a group of ten. DPAD_RIGHT down there starts a
            // smooth scroll ten ahead, e.g. from 9 to 19, but the key is not consumed, so the
            // default focus handling still runs.
            if ((position + 1) % 10 == 0) {
                if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position + 10);
                }
            } else {
                // Only rows that do not end a group reach here. At 10, 20 and so on, DPAD_LEFT
                // down scrolls ten back, e.g. from 10 to 0, again without consuming the key.
                if (position % 10 == 0) {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position - 10);
                    }
                }
            }
            // DPAD_UP down asks the navigation to take focus for this row and is consumed. Unlike
            // the five-item list, no setFocusable call is made here.
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                onNavigationRequestFocus.onNavigationRequestFocus(position);
                return true;
            }
            return false;
        }
    }
}
