/*
 * Feeds a RecyclerView with keyword rows: a list of KeywordInfo becomes KeywordIcon views, each
 * showing the keyword, highlighted against the current initial, and its tag. Every list mutator
 * calls notifyDataSetChanged, so all visible rows rebind. setInitial does not notify, so a new
 * initial shows only once rows are rebound. The focus and click listeners are attached only when a
 * view is created, so they must be set before the list first lays out rows.
 */
package com.selnolix.cloudsearch.customerview.keywordicon;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.cloudsearch.bean.KeywordInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {
    private String mInitial = null;
    /**
     * Held weakly so the adapter does not keep the context alive; onCreateViewHolder reads it when
     * building each row.
     */
    private WeakReference<Context> mContextRef;
    private List<KeywordInfo> mDatas = new ArrayList<>();
    private View.OnFocusChangeListener mOnFocusListener;
    private View.OnClickListener mOnClickListener;

    public KeywordAdapter(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnFocusListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setInitial(String initial) {
        mInitial = initial;
    }

    public KeywordInfo get(int position) {
        return mDatas.get(position);
    }

    public void addAll(List<KeywordInfo> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void add(KeywordInfo data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }


    /**
     * Removes only the first element equal to data under KeywordInfo's equals. If none matches the
     * list is unchanged, but rows are still rebound.
     */
    public void remove(KeywordInfo data) {
        mDatas.remove(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public boolean contains(KeywordInfo info) {
        return mDatas.contains(info);
    }

    public int size() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KeywordIcon keywordIcon = new KeywordIcon(mContextRef.get(), null);
        ViewHolder viewHolder = new ViewHolder(keywordIcon);

        if (mOnFocusListener != null) {
            keywordIcon.setOnFocusChangeListener(mOnFocusListener);
        }
        if (mOnClickListener != null) {
            keywordIcon.setOnClickListener(mOnClickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.keywordIcon.setKeyword(mInitial, mDatas.get(position).getKeyword());
        holder.keywordIcon.setTag(mDatas.get(position).getTag());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The id is the position, so an item's id shifts whenever earlier items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        KeywordIcon keywordIcon;

        ViewHolder(View itemView) {
            super(itemView);
            keywordIcon = (KeywordIcon) itemView;
        }
    }

}
