/*
 * RecyclerView adapter that flattens a map of date keys to history lists into one sequence of
 * positions. Each key takes one full-width date row, followed by its entries shown as grid video
 * icons. Positions are found by walking the map in its iteration order on each call, so getItem,
 * isDate and getItemCount must agree with that order. Each item-range notification replaces the
 * map with a fresh HistoryPlayHelper.formatData result. The mode set through setState decides
 * whether a click opens or deletes an entry. Per-section counts and row counts are also exposed
 * for sizing the timeline.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.IStateControl;
import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.customerview.videoicon.IconViewHelper;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;
import com.selnolix.common.ResultInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class HistoryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IStateControl, View.OnClickListener {

    /**
     * Static, so shared by all adapters; while it is false, binding position 1 (the first entry
     * under the first date) requests focus.
     */
    public static boolean PRESS_MENU = false;

    public final int ITEM_TYPE_DATE = 1;
    public final int ITEM_TYPE_VIDEO = 2;

    private int mode = 0;
    /**
     * Held weakly, so get() yields null once the context has been collected.
     */
    private WeakReference<Context> mContextRef;
    private Map<String, List<HistoryPlayInfo>> historysMap;
    private View.OnFocusChangeListener mFocusChangeListener;
    private String className;

    GridLayoutManager mGridLayoutManager;

    public HistoryViewAdapter(Context context, Map<String, List<HistoryPlayInfo>> historysMap, String className) {
        this.mContextRef = new WeakReference<>(context);
        this.historysMap = historysMap;
        this.className = className;
        // The adapter observes its own notifications, which is how the map is reloaded after
        // changes.
        registerAdapterDataObserver(new HistoryDataObserver());
    }

    public void setVideoIconFocusListener(View.OnFocusChangeListener listener) {
        this.mFocusChangeListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_TYPE_DATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
            holder = new DateViewHolder(view);
        } else if (viewType == ITEM_TYPE_VIDEO) {
            // Video icons are built in code rather than inflated. Only holders created after
            // setVideoIconFocusListener get the focus listener.
            VideoIcon videoIcon = new VideoIcon(mContextRef.get(), null, className);
            if(mFocusChangeListener != null) {
                videoIcon.setVideoIconFocusListener(mFocusChangeListener);
            }
            holder =  new VideoViewHolder(videoIcon);
        }
        return holder;
    }

    public final void setLayoutManager(@Nullable GridLayoutManager lm) {
        mGridLayoutManager = lm;

        if (lm != null) {
            // Date rows span the full grid width and entries take one span each; the lookup reads
            // the mGridLayoutManager field on every call.
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return isDate(position) ? mGridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object itemAtPosition = getItem(position);

        if (getItemViewType(position) == ITEM_TYPE_DATE) {
            // The cast needs the date text's parent to be a LinearLayout; the height is forced to
            // 0 on every bind.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((DateViewHolder) holder).dateTextView.getLayoutParams();
            layoutParams.height=0;
            ((DateViewHolder) holder).dateTextView.setText("" + getItem(position));
            ((DateViewHolder) holder).dateTextView.setLayoutParams(layoutParams);
            ((DateViewHolder) holder).dateTextView.setTag(position);
        } else if (getItemViewType(position) == ITEM_TYPE_VIDEO) {
            VideoIcon video = ((VideoViewHolder) holder).videoIcon;
            // The tag keeps the adapter position of this icon.
            video.setTag(position);
            HistoryPlayInfo info = (HistoryPlayInfo) itemAtPosition;
            // The stored entry is converted because VideoIcon takes a ResultInfo.
            ResultInfo resultInfo = HistoryPlayHelper.getInstance().convertToResultInfo(info);
            video.setState(mode);
            video.setData(resultInfo);
            video.setOnClickListener(this);
            if (!PRESS_MENU) {
                PRESS_MENU = false;
                if (1 == position) {
                    video.requestFocus();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        IconViewHelper iconViewHelper = new IconViewHelper();
        // Mode 0 opens the icon's info, mode 1 deletes it for className, and any other mode
        // ignores the click.
        if (mode == 0) {
            iconViewHelper.onClickListenerNormal(mContextRef.get(), (VideoIcon) v, ((VideoIcon) v).getInfo());
        } else if (1 == mode) {
                iconViewHelper.onClickListenerDelete(mContextRef.get(), (VideoIcon) v, className);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isDate(position) ? ITEM_TYPE_DATE : ITEM_TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        // One position per date key plus one per entry: keys with 3 and 7 entries give 2 + 10 =
        // 12.
        int size = historysMap.size();
        for (List<HistoryPlayInfo> hitorys : historysMap.values()) {
            size += hitorys.size();
        }
        return size;
    }

    public int getDateItemCount() {
        return historysMap.size();
    }

    public int getTodayCount() {
        // Returns the size of the list under this exact key, or 0 when the key is absent; the
        // later two methods do the same for their keys.
        for (String key : historysMap.keySet()) {
            List<HistoryPlayInfo> hitorys = historysMap.get(key);
            if (key.equals("今天")) {
                return hitorys.size();
            }
        }
        return 0;
    }

    public int getYesterdayCount() {
        for (String key : historysMap.keySet()) {
            List<HistoryPlayInfo> hitorys = historysMap.get(key);
            if (key.equals("昨天")) {
                return hitorys.size();
            }
        }
        return 0;
    }

    public int getBeforeCount() {
        for (String key : historysMap.keySet()) {
            List<HistoryPlayInfo> hitorys = historysMap.get(key);
            if (key.equals("更早")) {
                return hitorys.size();
            }
        }
        return 0;
    }

    // Each date key takes one position, followed by its history entries
    public Object getItem(int position) {
        // With keys A (3 entries) and B (2): 0 is A, 1 to 3 are A's entries, 4 is B, and 5 to 6
        // are B's entries. Position 5 reaches B with index 4, passes 5 < 2 + 4 + 1, and returns
        // B's entry 0; a position past the end returns null.
        int index = 0;
        for (String key : historysMap.keySet()) {
            List<HistoryPlayInfo> hitorys = historysMap.get(key);
            if (index == position) {
                return key;
            }
            if (position < (hitorys.size() + index + 1)) {
                return hitorys.get(position - index - 1);
            }
            index += hitorys.size() + 1;
        }

        return null;
    }

    public boolean isDate(int position) {
        // Same walk as getItem, true only at header positions, so 0 and 4 in the example above.
        int index = 0;

        for (List<HistoryPlayInfo> hitorys : historysMap.values()) {
            if (index == position) {
                return true;
            }
            index += hitorys.size() + 1;
        }
        return false;
    }

    public int getVideoIconHeight() {
        // A throwaway icon with a null className is built just to read its size.
        VideoIcon videoIcon = new VideoIcon(mContextRef.get(), null, null);
        return videoIcon.getVideoHeight();
    }

    public int getVideoIconPaddingBottom() {
        VideoIcon videoIcon = new VideoIcon(mContextRef.get(), null, null);
        return videoIcon.getPaddingBottom();
    }

    @Override
    public void setState(int state) {
        this.mode = state;
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateTextView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateTextView = (TextView) itemView.findViewById(R.id.date_textView);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoIcon videoIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoIcon = (VideoIcon) itemView;
        }
    }

    private final class HistoryDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            // Each callback runs the default behaviour first, then rebuilds the map from the
            // store.
            historysMap = HistoryPlayHelper.getInstance().formatData(mContextRef.get());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            historysMap = HistoryPlayHelper.getInstance().formatData(mContextRef.get());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            historysMap = HistoryPlayHelper.getInstance().formatData(mContextRef.get());
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            historysMap = HistoryPlayHelper.getInstance().formatData(mContextRef.get());
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            historysMap = HistoryPlayHelper.getInstance().formatData(mContextRef.get());
        }
    }

    public int getRawCount() {
        // Rows of five per key, rounded up: 3 entries add 1, 12 add ceil(2.4) = 3, and an empty
        // list adds 0.
        int rawCount = 0;
        for (String key : historysMap.keySet()) {
            int subCount = historysMap.get(key).size();
            if ((subCount < 5) && (subCount > 0)) {
                rawCount += 1;
            } else if (subCount >= 5) {
                rawCount += (int) Math.ceil((subCount / 5.0));
            }
        }
        return rawCount;
    }
}
