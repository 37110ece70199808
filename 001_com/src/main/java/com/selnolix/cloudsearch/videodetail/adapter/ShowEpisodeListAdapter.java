/*
 * Shows each episode string as a row split into a number part and a title, and drives D-pad paging
 * across a RecyclerView in groups of five. The Context is cast to three callback interfaces.
 * These, together with the switcher, go to a separate ListItemListener created for every row,
 * which handles that row's focus, click and key events. Keys at a group edge scroll by five and
 * record the row to focus next. The listener's run method then polls until scrolling is idle, and
 * either sets the title marquee or moves focus to the recorded row.
 */
package com.selnolix.cloudsearch.videodetail.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.selnolix.common.sourcetools.Print;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowEpisodeListAdapter extends RecyclerView.Adapter<ShowEpisodeListAdapter.ViewHolder> {
    private List<String> listData;
    private LayoutInflater mInflater;
    private OneDotScreenSwitcher switcher;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnNavigationJointAnimationListener onNavigationJointAnimationListener;
    private OnNavigationRequestFocus onNavigationRequestFocus;

    /**
     * Call this before rows are created, because each row's listener copies the switcher at
     * creation and calls it when focus is gained.
     */
    public void setSwitcher(OneDotScreenSwitcher switcher) {
        this.switcher = switcher;
    }

    public ShowEpisodeListAdapter(Context context, List<String> data) {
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
    public ShowEpisodeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.episode_list_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        RecyclerView recyclerView = (RecyclerView) parent;

        ListItemListener listItemListener = new ListItemListener();
        listItemListener.setViewHolder(viewHolder);
        listItemListener.setSwitcher(switcher);
        listItemListener.setOnNavigationJointAnimationListener(onNavigationJointAnimationListener);
        listItemListener.setRecyclerView(recyclerView);
        listItemListener.setOnNavigationRequestFocus(onNavigationRequestFocus);
        listItemListener.setOnRecyclerItemClickListener(onRecyclerItemClickListener);

        view.setOnFocusChangeListener(listItemListener);
        view.setOnKeyListener(listItemListener);
        view.setOnClickListener(listItemListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Replacing the fullwidth colon and its space with one space lets a number before that
        // colon match the digits-then-space pattern, e.g. "1： x" becomes "1 x".
        String temp = listData.get(position).replace("： ", " ");
        // There are three alternatives: digits then a space, a space then digits, or three digit
        // runs joined by any single character. For example, "Episode 7" matches " 7" at the space,
        // which gives " 7" for the date view and "Episode" as the title.
        String myRegex = "((\\d+ | \\d+)|(\\d+.\\d+.\\d+))";
        Pattern p = Pattern.compile(myRegex);
        Matcher m = p.matcher(temp);
        if (m.find()) {
            // Only the first match fills the date view, while replaceAll strips every match from
            // the title.
            String date = m.group();
            String title = m.replaceAll("");
            // A title that is empty, or only leftover characters once the numbers are removed, is
            // replaced by a placeholder.
            if (title.equals("") || title.equals(" 第集")) {
                title = "<空>";
            }
            viewHolder.perEpisodeDate.setText(date);
            viewHolder.perEpisodeTitle.setText(title);
        } else {
            // no number or date: the whole text is the title, and a recycled row drops its date
            viewHolder.perEpisodeDate.setText("");
            viewHolder.perEpisodeTitle.setText(temp);
        }
        viewHolder.itemView.setTag(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView perEpisodeDate;
        TextView perEpisodeTitle;

        ViewHolder(View itemView) {
            super(itemView);
            this.perEpisodeDate = (TextView) itemView.findViewById(R.id.episode_list_date);
            this.perEpisodeTitle = (TextView) itemView.findViewById(R.id.episode_list_title);
        }
    }

    private static class ListItemListener implements View.OnFocusChangeListener, View.OnClickListener,
            View.OnKeyListener, Runnable {
        /**
         * Interval between polls of the scroll state while waiting for it to become idle.
         */
        private static final int GET_DELAY_MS = 10;

        /**
         * Each row has its own listener, so these paging fields belong to the row whose key press
         * started the page scroll.
         */
        private boolean isNeedPageScroll;
        private View viewGainFocusAfterScroll;
        private Handler handler = new Handler(Looper.getMainLooper());

        private ViewHolder mViewHolder;
        private RecyclerView recyclerView;
        private OneDotScreenSwitcher mSwitcher;
        private OnNavigationJointAnimationListener mListener;
        private OnRecyclerItemClickListener onRecyclerItemClickListener;
        private OnNavigationRequestFocus onNavigationRequestFocus;

        private void setViewHolder(ViewHolder viewHolder) {
            this.mViewHolder = viewHolder;
        }

        private void setSwitcher(OneDotScreenSwitcher switcher) {
            this.mSwitcher = switcher;
        }

        private void setOnNavigationJointAnimationListener(OnNavigationJointAnimationListener l) {
            this.mListener = l;
        }

        private void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        private void setOnNavigationRequestFocus(OnNavigationRequestFocus l) {
            this.onNavigationRequestFocus = l;
        }

        private void setOnRecyclerItemClickListener(OnRecyclerItemClickListener l) {
            this.onRecyclerItemClickListener = l;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Gaining focus resets the switcher and calls setFocusable(false) on the
                // navigation listener; DPAD_UP in onKey sets it back to true.
                mSwitcher.switchTo(OneDotScreenSwitcher.STATE_DEFAULT);
                mListener.setFocusable(false);
            }
            if (mListener != null) {
                // The navigation joint animation is told about both gain and loss of focus for
                // this position.
                mListener.onNavigationJointAnimation((int) v.getTag(), hasFocus);
            }
            // 滚动停止后更新标题走马灯状态及焦点
            this.run();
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
            Print.d("onKey keyCode = " + keyCode
                    + " action = " + event.getAction()
                    + " position = " + position);
            // Positions 4, 9, 14 and so on end a group of five. DPAD_RIGHT down there records the
            // next row and scrolls five ahead, e.g. from 4 it records row 5 and scrolls to 9. It
            // also consumes the key, so default focus search does not run.
            if ((position + 1) % 5 == 0) {
                if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isNeedPageScroll = true;
                    setViewGainFocusAfterScroll(position + 1); // 记录滚动之后获得焦点的view，延后队列，待焦点滚动到位后再申请焦点
                    Print.d("GainFocusView = " + viewGainFocusAfterScroll);
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position + 5);
                    return true;
                }
            } else {
                // Only rows that do not end a group reach here. Positions 0, 5 and 10 start a
                // group, and DPAD_LEFT down there records the previous row and scrolls five back,
                // e.g. from 5 it records 4 and scrolls to 0.
                if (position % 5 == 0) {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        isNeedPageScroll = true;
                        setViewGainFocusAfterScroll(position - 1); // 记录滚动之后获得焦点的view，延后队列，待焦点滚动到位后再申请焦点
                        Print.d("GainFocusView = " + viewGainFocusAfterScroll);
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position - 5);
                        return true;
                    }
                }
            }
            // DPAD_UP makes the navigation focusable again, asks it to take focus for this
            // position, and consumes the key.
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                mListener.setFocusable(true);
                onNavigationRequestFocus.onNavigationRequestFocus(position);
                return true;
            }
            return false;
        }

        /**
         * The row is looked up 300 ms later because the smooth scroll may not have laid it out
         * yet; if it is still absent, null is stored.
         */
        private void setViewGainFocusAfterScroll(final int position) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewGainFocusAfterScroll = recyclerView.getLayoutManager().findViewByPosition(position);
                }
            }, 300);
        }

        /**
         * This is started only from onFocusChange, so a recorded row receives focus once this
         * row's focus changes and scrolling has gone idle.
         */
        @Override
        public void run() {
            Print.d("Scroll Marquee Delay run");
            // Until the RecyclerView is idle, run reposts itself every GET_DELAY_MS on the main
            // looper, so title and focus changes apply only after scrolling stops.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                Print.d("Scroll Marquee Delay run, Wait for RecyclerView.SCROLL_STATE_IDLE");
                handler.postDelayed(this, GET_DELAY_MS);
            } else {
                // With no pending page scroll, only the row holding focus runs a marquee, which
                // needs selected set together with the MARQUEE ellipsize; other rows end in an
                // ellipsis.
                if (!isNeedPageScroll) {
                    Print.d("Scroll Marquee Delay run, RecyclerView.SCROLL_STATE_IDLE, Normal, NoNeedPageScroll");
                    if (mViewHolder.itemView.hasFocus()) {
                        mViewHolder.perEpisodeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mViewHolder.perEpisodeTitle.setSelected(true);
                    } else {
                        mViewHolder.perEpisodeTitle.setEllipsize(TextUtils.TruncateAt.END);
                        mViewHolder.perEpisodeTitle.setSelected(false);
                    }
                } else {
                    // After a page scroll, this row's title stops scrolling and focus moves to the
                    // recorded row if the delayed lookup found it. Both paging fields are then
                    // cleared, so the next run acts normally.
                    mViewHolder.perEpisodeTitle.setEllipsize(TextUtils.TruncateAt.END);
                    mViewHolder.perEpisodeTitle.setSelected(false);
                    Print.d("Scroll Marquee Delay run, RecyclerView.SCROLL_STATE_IDLE, Special, NeedPageScroll");
                    Print.d("GainFocusView = " + viewGainFocusAfterScroll);
                    if (viewGainFocusAfterScroll != null) {
                        viewGainFocusAfterScroll.requestFocus();
                    }
                    isNeedPageScroll = false;
                    viewGainFocusAfterScroll = null;
                }
            }
        }
    }
}
