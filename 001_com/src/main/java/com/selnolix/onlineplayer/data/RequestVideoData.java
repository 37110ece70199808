/*
 * Runs video-info and source-page parsing on AsyncTasks and reports each result to one
 * DataListener on the main thread. Starting a video-info parse or a first source page cancels the
 * previous task of that kind. The cancel methods act only on the task reference held at that
 * moment, so only the latest task of each kind can be cancelled.
 */
package com.selnolix.onlineplayer.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selnolix.onlineplayer.util.VideoProvider;

import java.util.Iterator;

public class RequestVideoData {
	private static String TAG = "RequestVideoData";
	private Context mContext;
	private DataListener mDataListener;
	private parseVideoInfoTask mParseVideoInfoTask;
	private parseSourcesInfoTask mParseSourcesInfoTask;
	
	public RequestVideoData(Context context, DataListener dataListener) {
		mContext = context;
		
		mDataListener = dataListener;
	}
	
	public void setDataListener(DataListener dataListener) {
		mDataListener = dataListener;
	}
	
	public void parseVideoInfo(final String path) {
		cancelVideoInfo();
		
		mParseVideoInfoTask = new parseVideoInfoTask();
		mParseVideoInfoTask.execute(path);
	}
	
	public void cancelVideoInfo() {
		// A task still PENDING or RUNNING is cancelled, so it delivers no stale result.
		if (mParseVideoInfoTask != null 
		        && mParseVideoInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
			mParseVideoInfoTask.cancel(true);
		}
	}
	
	public void parseSourcesInfo(VideoSourceInfo videoSourceInfo) {
		cancelSourcesInfo();
		
		mParseSourcesInfoTask = new parseSourcesInfoTask(0,videoSourceInfo);
		mParseSourcesInfoTask.execute();
	}
	
	public void nextPageSourcesInfo(int page,VideoSourceInfo videoSourceInfo) {
		// Does not cancel the current task. The requested page is page+1, so page 2 gives a task
		// for page 3, and that number is passed back to the listener.
		mParseSourcesInfoTask = new parseSourcesInfoTask(page+1,videoSourceInfo);
		mParseSourcesInfoTask.execute();
	}
	
	public void cancelSourcesInfo() {
		if (mParseSourcesInfoTask != null 
		        && mParseSourcesInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			mParseSourcesInfoTask.cancel(true);
		}
	}

	public interface DataListener {
		public void CompletionVideoInfo(VideoInfo videoInfo);
		public void ErrorVideoInfo(VideoInfo videoInfo);
		
		public void CompletionSourcesInfo(int page, VideoSourceInfo videoSourceInfo);
		public void ErrorSourcesInfo(int page, VideoSourceInfo videoSourceInfo);
	}

	public Object  getSource(VideoInfo videoInfo, String source){
		Object obj = null;
		// Stops at the first key equal to source; if none matches, the first key in the map's
		// iteration order is returned instead.
		for (Iterator it = videoInfo.getSourceDataMap().keySet().iterator(); it.hasNext();) {
			obj = it.next();
			if(obj.equals(source)) {
				break;
			}
		}		
		if(!obj.equals(source)) {
			obj = videoInfo.getSourceDataMap().keySet().iterator().next();
		}
        Log.v(TAG, "key: " + obj);

		return obj;
	}
	
	private class parseVideoInfoTask extends AsyncTask<String, Void, VideoInfo> {
		@Override
		protected VideoInfo doInBackground(final String... url) {
		    Log.d(TAG, "parseVideoInfoTask doInBackground !");
			return VideoProvider.parseSourcesInfo(url[0]);
			
		}
		
		@Override
		protected void onPostExecute(final VideoInfo videoInfo) {
			Log.d(TAG, "parseVideoInfoTask onPostExecute !");
			// A null result from VideoProvider is reported as an error, with null passed to
			// ErrorVideoInfo.
			if (videoInfo != null) {
			if (mDataListener != null) {
				mDataListener.CompletionVideoInfo(videoInfo);
			}				
		        
			} else {
				Log.d(TAG, "parseSources failed !");
				if (mDataListener != null) {
					mDataListener.ErrorVideoInfo(videoInfo);
				}
			}
		}
	}
	
	private class parseSourcesInfoTask extends AsyncTask<Void, Void, VideoSourceInfo> {
		private int mPage;
		private VideoSourceInfo mVideoSourceInfo;
		public parseSourcesInfoTask(int page,VideoSourceInfo videoSourceInfo) {
			this.mPage = page;
			mVideoSourceInfo= videoSourceInfo;
		}
		
		@Override
		protected VideoSourceInfo doInBackground(Void... params) {
			// Parses the page stored at construction, so the page passed to the listener is always
			// the one that was fetched.
			return VideoProvider.parseAllVideoInfo(mPage,mVideoSourceInfo);
		}
		
		@Override
		protected void onPostExecute(final VideoSourceInfo videoSourceInfo) {
			if (videoSourceInfo != null) {
				if (mDataListener != null) {
					mDataListener.CompletionSourcesInfo(mPage,videoSourceInfo);
				}
			} else {
				Log.d(TAG, "parseVideoInfo failed !");
				if (mDataListener != null) {
					mDataListener.ErrorSourcesInfo(mPage,videoSourceInfo);
				}
			}
		}
	}
}
