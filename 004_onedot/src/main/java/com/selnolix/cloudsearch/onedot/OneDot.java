/*
 * Searches a remote video catalog and turns its hits into ResultInfo entries that open a detail
 * screen. searchVideos uses the keyword endpoint when the text contains Chinese and the initials
 * endpoint otherwise. realSearch fetches the reply, strips a script prefix, parses it into
 * OneDotVideo items and submits each one to a OneDotQueryWorker. It then blocks, polling until the
 * worker's finish listener or a 20 second limit sets isQueryFinish. Meanwhile OneDotCallback
 * appends finished items to the shared results list. startApk later splits the two URLs that
 * realSearch packed into posProfile.
 */
package com.selnolix.cloudsearch.onedot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.common.sourcetools.SourceUtility;
import com.selnolix.passport.service.UserInfo;
import com.rockitv.android.AdotService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OneDot extends VideoSource {
	public static final String ONEDOT = "com.selnolix.cloudsearch.onedot.OneDot";
	private static final String SEARCH_KEYOWRD_URL = "http://so.rockitv.com/search?writer=js&pn=1&encoding=utf-8&src=insite&kw=";
	private static final String SUGGEST_URL = "http://so.rockitv.com/su?kw=";
	private static final String SEARCH_INITIAL_URL = "http://so.rockitv.com/szm?py=";
	private static final long SEARCH_OUT_TIME = 1000 * 20;
	private static final long SEARCH_WAIT_STEP = 1000;

	/**
	 * Maps each video's img to the nextUrl it had before submission; videos sharing an img keep
	 * only the last one.
	 */
	private Map<String, String> mVideoList = new HashMap<String, String>();

	private List<OneDotObject.OneDotVideo> results;
	/**
	 * Set by the finish listener or the timeout check; callbacks read it to drop items that arrive
	 * after a search has ended.
	 */
	private boolean isQueryFinish;
	private long start;
	private Context mContext;

	/**
	 * Keeps the application context rather than the caller's, and starts AdotService each time an
	 * instance is built.
	 */
	private OneDot(Context context) {
		this.mContext = context.getApplicationContext();
		Intent intent = new Intent(this.mContext, AdotService.class);
		this.mContext.startService(intent);
	}

	@Override
	public List<String> searchTips(String content) {
		Print.d("ONEDOT searchTips");
		List<ResultInfo> results = searchVideos(content);
		List<String> tips = new ArrayList<String>();
		int maxTip = 4;
		if (maxTip >= results.size()) {
			maxTip = results.size();
		}
		for (int i = 0; i < maxTip; i++) {
			tips.add(results.get(i).getTitle());
		}
		// Remaining titles are inserted after the first ones, ordered by title length
		for (int i = maxTip; i < results.size(); i++) {
			int length = results.get(i).getTitle().length();
			int pos = tips.size();
			while (pos > maxTip) {
				int tempLen = tips.get(pos - 1).length();
				// Using >= keeps titles of equal length in arrival order.
				if (length >= tempLen) {
					break;
				}
				pos--;
			}
			tips.add(pos, results.get(i).getTitle());
		}
		return tips;
	}

	@Override
	public List<ResultInfo> searchVideos(String content) {
		// Example: "abc" goes to the initials endpoint as the py parameter.
		if (SourceUtility.isHasCN(content)) {
			return queryKeyword(content);
		} else {
			return queryInitial(content);
		}
	}

	public List<ResultInfo> queryInitial(String content) {
		String encodeContent = Uri.encode(content);
		return realSearch(SEARCH_INITIAL_URL + encodeContent);
	}

	/**
	 * Holds this instance's lock for the whole blocking search, so keyword searches run one at a
	 * time.
	 */
	public synchronized List<ResultInfo> queryKeyword(String keyword) {
		String encodeContent = Uri.encode(keyword);
		return realSearch(SEARCH_KEYOWRD_URL + encodeContent);
	}

	/**
	 * Writes the raw reply to a fixed file; any exception, including a null content, is swallowed.
	 */
	private void writeToSD(String content, String fileName) {
		FileOutputStream outputStream = null;
		try {
			Print.d("LingLong", "DDDDDDDD");
			File file = new File("/data/data/" + "com.selnolix.cloudsearch",
					fileName);
			outputStream = new FileOutputStream(file);
			outputStream.write(content.getBytes());
			outputStream.close();
		} catch (Exception e) {
		}
	}

	private List<ResultInfo> realSearch(String url) {
		Print.d("source", "onedot search start");
		List<ResultInfo> videos = new ArrayList<ResultInfo>();
		// A fresh list per search, so callbacks from this search fill only this list.
		results = new ArrayList<OneDotObject.OneDotVideo>();
		start = SystemClock.uptimeMillis();
		String content = query(url);
		writeToSD(content, "test.txt");
		List<OneDotObject.OneDotVideo> temps = new ArrayList<OneDotObject.OneDotVideo>();
		// An empty or unparseable reply leaves temps empty, and the method returns an empty list
		// without starting a worker.
		if (!TextUtils.isEmpty(content)) {
			try {
				temps.addAll(JSON.parseObject(content, OneDotObject.class)
						.getInfos());
			} catch (JSONException e) {
			}
		}

		if (temps.isEmpty()) {
			Print.d("source", "onedot search no result, use time = " + (SystemClock.uptimeMillis() - start));
		} else {
			final OneDotQueryWorker worker = new OneDotQueryWorker();

			mVideoList.clear();
			// Reset before any task is submitted, so no callback of this search is dropped; the
			// worker still calls a listener set after its tasks are done.
			isQueryFinish = false;
			for (OneDotObject.OneDotVideo v : temps) {
				mVideoList.put(v.img, v.nextUrl);
				worker.submit(new OneDotQueryWorker.OneDotTask(v, new OneDotCallback()));
			}
			worker.setWorkFinishListener(new OneDotQueryWorker.IWorkFinishListener() {
				@Override
				public void workFinish() {
					float useTime = (SystemClock.uptimeMillis() - start) / 1000f;
					Print.d("source", "onedot search finish, use time = " + useTime);
					isQueryFinish = true;
					worker.shutdown();
				}
			});

			// Poll until all tasks have finished or the overall timeout is reached
			while (!isQueryFinish) {
				try {
					// An interrupt is ignored and the loop keeps waiting.
					TimeUnit.MILLISECONDS.sleep(SEARCH_WAIT_STEP);
				} catch (InterruptedException e) {
				}
				// Checked only after each one second sleep, so the wait ends at the first check at
				// or past 20 seconds.
				if (SystemClock.uptimeMillis() - start >= SEARCH_OUT_TIME) {
					Print.d("source", "one dot search total time out");
					isQueryFinish = true;
					worker.shutdown();
				}
			}
			Print.d("source", "one dot result count = " + results.size());
			// Locks the list because a callback that passed its isQueryFinish check may still be
			// adding.
			synchronized (results) {
				for (OneDotObject.OneDotVideo v : results) {
					// Builds the "detail list" pair that startApk splits on the space.
					String posProfile = v.nextUrl + " " + mVideoList.get(v.img);
					videos.add(new ResultInfo(v.title, v.img, posProfile,
							getSourceName(), v.desc, v.actor, v.category));
				}
			}
			float useTime = (SystemClock.uptimeMillis() - start) / 1000f;
			Print.d("source", "onedot search end, use time = " + useTime);

		}
		return videos;
	}

	private String query(String url) {

		String content = OKHttpUtils.get(url);
		// Removes the script prefix so the rest parses as JSON.
		if (content != null && content.contains("var yyitem=")) {
			content = content.replace("var yyitem=", "");
		}
		return content;
	}

	@Override
	public void startApk(String posProfile) {
		Print.d("source", "onedot url = " + posProfile);
		// posProfile holds the detail URL and the list URL, separated by a space
		String[] url = posProfile.split(" ");
		Intent intent = new Intent();
		intent.setClassName(mContext,
				"com.selnolix.cloudsearch.videodetail.activity.VideoDetailActivity");
		Print.d("LL_u " + url);
		intent.putExtra("video_url", url[0]);
		Print.d("LL_0 " + url[0]);
		intent.putExtra("rockitv_url", url[1]);
		// The unsplit profile is passed along as well.
		intent.putExtra("OneDot_Url", posProfile);
        Print.d("LL_1 " + url[1]);

		SourceUtility.startApk(mContext, intent);
	}

	public String getSourceName() {
		return ONEDOT;
	}

	private class OneDotCallback implements
			QueryWorker.IWorkerCallback<OneDotObject.OneDotVideo> {

		@Override
		public void success(OneDotObject.OneDotVideo data) {
			// Skips items with no nextUrl and any item that arrives once the search has ended.
			if (data.nextUrl != null && !data.nextUrl.isEmpty()
					&& !isQueryFinish) {
				synchronized (results) {
					results.add(data);
				}
			}
		}
	}

	@Override
	public List<ResultInfo> searchHot(UserInfo u) {
		// Returns an empty list for any user.
		return new ArrayList<ResultInfo>();
	}

}
