/*
 * Binds MediaItem subtitles into RecyclerView rows and keeps track of focus. The row at the
 * playing position asks for focus when bound and is remembered, so viewRequestFocus can restore it
 * later. Once a work name is set, each row recolors its text on focus change, and an unfocused row
 * whose text matches that name keeps a highlight color and is remembered for
 * clearNotPlayTextColor. setPosition, setWorkPlayName and the click listener are read during
 * binding, so they only reach rows bound after they are set.
 */
package com.selnolix.onlineplayer.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.base.MediaItem;

import java.util.ArrayList;

public class WorksRecyclerAdapter extends RecyclerView.Adapter<WorksRecyclerAdapter.ViewHolder> {
	
	/**
	 * The caller's list itself, not a copy; updateVideoInfoList refills it in place.
	 */
	private ArrayList<MediaItem> mVideoInfoList;
	private Context mContext;
	/**
	 * Defaults to 0, so the first row takes focus until setPosition is called.
	 */
	private int mNowPlaying;
	private String mWorkName;
	/**
	 * Text view last given the highlight color; clearNotPlayTextColor resets it.
	 */
	private TextView mSelectedView ;
	private OnRecyclerViewItemClickListener mRecyclerViewItemClickListener;
	private View mFocusedView;
	
	public WorksRecyclerAdapter(Context ct, ArrayList<MediaItem> mList) {
		mContext = ct;
		mVideoInfoList = mList;
	}
	
	/**
	 * Does not notify the adapter; the new position takes effect on the next bind.
	 */
	public void setPosition(int nowplaying) {
		mNowPlaying = nowplaying;
	}

	@Override
	public int getItemCount() {
		return mVideoInfoList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_items_nopictures, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(v);
		viewHolder.mImgWorks = (ImageView) v.findViewById(R.id.on_img_work);
		viewHolder.mTxtWorks = (TextView) v.findViewById(R.id.on_txt_work);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		viewHolder.mTxtWorks.setText(mVideoInfoList.get(position).getSubTitle());
		// The tag carries the subtitle along with the row view.
		viewHolder.itemView.setTag(mVideoInfoList.get(position).getSubTitle());
		
		// Attached only if a listener was set before this bind; the position captured at bind time
		// is what the click passes on.
		if (mRecyclerViewItemClickListener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mRecyclerViewItemClickListener.onItemClick(viewHolder.itemView, position);
				}
			});
		}
		
		if (position == mNowPlaying) {
			viewHolder.itemView.requestFocus();
			mFocusedView = viewHolder.itemView;
		}
		
		// Rows bound before setWorkPlayName get no focus listener and keep their text color.
		if (mWorkName != null) {
			viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocused) {
					if (hasFocused) {
						viewHolder.mTxtWorks.setTextColor(0xff0086ff);
					} else {
						// Compares the shown subtitle with the work name to choose between the
						// highlight and the default color.
						if(mWorkName.equals(viewHolder.mTxtWorks.getText().toString())) {
							viewHolder.mTxtWorks.setTextColor(0xffe1c151);
							mSelectedView = viewHolder.mTxtWorks;
						} else {
							viewHolder.mTxtWorks.setTextColor(0xffc4c4c4);
						}
					}
				}
			});
		}
		
	}
	
	/**
	 * Clears and refills the list the adapter was built with, so the list owned by the caller
	 * changes as well. The new items are copied first, as they may be that same list.
	 */
	public void updateVideoInfoList(ArrayList<MediaItem> mList) {
		ArrayList<MediaItem> items = new ArrayList<>(mList);
		mVideoInfoList.clear();
		mVideoInfoList.addAll(items);
		notifyDataSetChanged();
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView mImgWorks;
		private TextView mTxtWorks;
			
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * A null argument re-focuses the last remembered view; nothing happens if none was remembered.
	 */
	public void viewRequestFocus(View pView) {
		if (pView != null) {
			mFocusedView = pView;
		}
		if (mFocusedView != null) {
			mFocusedView.requestFocus();
		}
	}
	
	public void setWorkPlayName(String workName) {
		mWorkName = workName;
	}
	
	/**
	 * Resets only the last highlighted text; nothing happens if none was highlighted.
	 */
	public void clearNotPlayTextColor() {
		if (mSelectedView != null) 
			mSelectedView.setTextColor(0xffc4c4c4);
	}

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view , int position);
	}

	/**
	 * Must be called before rows are bound, since onBindViewHolder attaches the click handler only
	 * when a listener is set.
	 */
	public void setOnRecyclerViewItemClickListene(OnRecyclerViewItemClickListener listener) {
		mRecyclerViewItemClickListener = listener;
	}

}
