/*
 * Hosts a MovieFragment player and feeds it video data fetched by RequestVideoData and play URLs
 * resolved by the base player activity. The fragment asks for work through the mRequestData
 * callbacks. A video-info request runs parseVideoInfo, and its result arrives in
 * CompletionVideoInfo. That method either hands the data straight to the fragment or starts a
 * per-source parse that ends in CompletionSourcesInfo. Episode web URLs go to startParse and come
 * back in onVideoParseOk or onVideoParseFail, which act only when the URL matches the one last
 * requested.
 */
package com.selnolix.onlineplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.base.MediaItem;
import com.selnolix.onlineplayer.data.RequestVideoData;
import com.selnolix.onlineplayer.data.VideoInfo;
import com.selnolix.onlineplayer.data.VideoSourceInfo;
import com.selnolix.onlineplayer.ui.MovieFragment;
import com.selnolix.onlineplayer.util.Logger;
import com.selnolix.onlineplayer.util.VideoProvider;
import com.rockitv.android.BasePlayerActivity;

@SuppressLint("SetJavaScriptEnabled")
public class OnlinePlayerActivity extends BasePlayerActivity
	implements RequestVideoData.DataListener, AudioManager.OnAudioFocusChangeListener  {
	private static String TAG = "OnlinePlayerActivity";
	
	private MovieFragment mMovieFragment;
	private RequestVideoData mRequestVideoData;
	/**
	 * URL from the launching intent's video_url extra; CompletionVideoInfo processes non-item info
	 * only when its sources JSON URL equals this value.
	 */
	private String mUrl;
	private VideoInfo mVideoInfo;
	private VideoInfo.VideoType mVideoType;
	/**
	 * Zero-based episode index handed to the fragment with each setData call.
	 */
	private int mNowPlaying;
	/**
	 * Position stored by syncSeekTime; the next setData path applies it and then resets it to 0.
	 */
	private int mSeektoMsec;

	private String mVideoTitle;
	private String mPlayVideoName;
	/**
	 * Web URL last sent to startParse; parse results for any other URL are ignored.
	 */
	private String mPlayVideoUrl;
	private String mSourceName;
	private boolean mActivityPause;
	private long mStartTime, mParsePlayUrlTime;
	private String mSourceJsurl;
    @SuppressLint("JavascriptInterface")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_player);
        
    
		mMovieFragment = new MovieFragment();
		getFragmentManager().beginTransaction().add(R.id.main_frame, mMovieFragment).commit();
		
		startRockiSdk();
     	Logger.init().setMethodCount(1);
		mRequestVideoData = new RequestVideoData(this, this);
		// mRequestData is a field initializer, so it already exists when this runs; the fragment
		// calls back into this activity through it.
		mMovieFragment.setRequestData(mRequestData);
		mActivityPause = false;
		
		init();
    }
    
	/**
	 * 发送广播,启动Rocki SDK
	 */
	private void startRockiSdk() {
		final Intent intent = new Intent();
		// 以启动广播的方式启动
		intent.setAction("com.rockitv.action.START_SDK");
		sendBroadcast(intent);
	}  
	
	private void init() {
		mNowPlaying = 0;
		mSeektoMsec = 0;
		mSourceName = "搜狐";		
		mPlayVideoName = "海贼王";
        mVideoTitle = "1";
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("video_url");
        // The extra is one-based with a default of 1, so a missing extra gives index 0 and
        // nowplaying=5 gives index 4, which makes mVideoTitle "4".
        mNowPlaying = intent.getIntExtra("nowplaying", 1)-1;
		mVideoTitle = ""+mNowPlaying;
		
		mVideoType = VideoInfo.VideoType.EPISODE_VIDEO;
		mMovieFragment.setVideoPath(mUrl);
	}
    @Override
    public void onStart() {
		super.onStart();
    }
    
    @Override  
    protected void onPause() {  
		Logger.d("onPause()");
		
		mActivityPause = true;
		super.onPause();
        Logger.d("onPause()");
		
    } 
    @Override  
    protected void onStop() {  
		Logger.d("onStop()");
        mActivityPause = false;
		super.onStop(); 
    		// exit() ends in finish(), so stopping the activity also closes it.
    		exit();
		Logger.d("onStop()");
    } 
    
    @Override  
    protected void onResume() {  
        super.onResume();   
    } 
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back is forwarded to the fragment and consumed here, so the base activity's back
		// handling is never reached.
		case KeyEvent.KEYCODE_BACK:
		{
			mMovieFragment.onKeyDown(keyCode, event);
			ret = true;
		}
			break;
		default:
			mMovieFragment.onKeyDown(keyCode, event);
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {	
		mMovieFragment.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		mMovieFragment.onKeyLongPress(keyCode, event);
		return super.onKeyLongPress(keyCode, event);
	}
	public int getCurrentPosition() {
		return mMovieFragment.getCurrentPosition();
	}
	public int getDuration() {
		return mMovieFragment.getDuration();
	}
	    
	class InJavaScriptLocalObj {
	    public void showSource(String html5url) {
			Log.e("jsbridge", "html5url=" + html5url);
	    }
	}
	
	@Override
	public void CompletionVideoInfo(VideoInfo videoInfo) {
		// 获取视频格式
		String sourcesFormat = videoInfo.getSourcesFormat();
		// Item-format info without a JS URL already holds the episodes, so a source is chosen and
		// the data goes straight to the fragment; other formats need a per-source parse first.
		if(sourcesFormat.equals("item") && videoInfo.getJsUrl() == null) {
			mVideoInfo = videoInfo;
			Logger.v("CompletionVideoInfo");
			Object obj = mRequestVideoData.getSource(mVideoInfo, mSourceName);
			mSourceName = (String)obj;
			mVideoInfo.setNowSource((String)obj);
			Logger.v("nowSource:" + mVideoInfo.getNowSource());
			mMovieFragment.seekTo(mSeektoMsec);
			mMovieFragment.setData(mNowPlaying, videoInfo);
			mSeektoMsec = 0;
		} else {
			// Info for any URL other than the launch URL is ignored, so results from an earlier
			// request are dropped.
			if(videoInfo.getSourcesJsonUrl().equals(mUrl)) {
				videoInfo.setNowSource(mSourceName);
				
				ParseSourceInfo(videoInfo);
			}
		}

	}
	
	private void ParseSourceInfo(VideoInfo videoInfo) {
				mVideoInfo = videoInfo;
				// With no current source, a fixed default name is set; getSource then falls back
				// to the map's first key if that name is not among the keys.
				if (mVideoInfo.getNowSource()==null){
					mVideoInfo.setNowSource("优酷");
				}
				mSourceName = videoInfo.getNowSource();
				Logger.v("CompletionVideoInfo");
				Object obj = mRequestVideoData.getSource(mVideoInfo, mSourceName);
				mSourceName = (String)obj;
				mVideoInfo.setNowSource((String)obj);
				Logger.v("nowSource:" + mVideoInfo.getNowSource());
				// Starts the asynchronous page parse for the chosen source; its result comes back
				// through CompletionSourcesInfo or ErrorSourcesInfo.
				mRequestVideoData.parseSourcesInfo(mVideoInfo.getSourceDataMap().get(obj));	
				mSourceJsurl = mVideoInfo.getSourceDataMap().get(obj).getSourceJsonUrl();
	}
	
	
	@Override
	public void ErrorVideoInfo(VideoInfo videoInfo) {
		mMovieFragment.ParseVideoInfoError(videoInfo);	
	}
	
	@Override
	public void CompletionSourcesInfo(int page, VideoSourceInfo videoSourceInfo) {
		if(mVideoInfo != null) {

			
		}
		// This mirrors CompletionVideoInfo: seek once, hand over mVideoInfo, then clear the stored
		// position. Once an episode plays, a new source goes on with that episode.
		if(mMovieFragment.getPlayItem() != null) {
			mNowPlaying = mMovieFragment.getPlayIndex();
		}
		mMovieFragment.seekTo(mSeektoMsec);
		mMovieFragment.setData(mNowPlaying, mVideoInfo);
		mSeektoMsec = 0;
	}

	@Override
	public void ErrorSourcesInfo(int page, VideoSourceInfo videoSourceInfo) {
		mMovieFragment.ParseSourceError(page,mVideoInfo);
	}
	
	/**
	 * Callbacks the fragment uses to request data and to report seek positions and exit; they read
	 * and write this activity's fields.
	 */
	private MovieFragment.RequestData mRequestData = new MovieFragment.RequestData()
	{
		@Override
		public void RequestSourceInfo(VideoInfo videoInfo) {
			ParseSourceInfo(videoInfo);
		}
		
		@Override
		public void RequestUrl(MediaItem item) {
			Logger.v("Parse webUrl "+item.getWebUrl());
		mPlayVideoUrl =	item.getWebUrl();
		mParsePlayUrlTime = System.currentTimeMillis();
		// The URL and start time are recorded before parsing so onVideoParseOk can match the
		// result and log how long the parse took.
		startParse(item.getWebUrl(), 1);
		}
		
		@Override
		public void RequestVideoInfo(String path) {
		// Start of the whole chain, which onVideoParseOk measures against.
		mStartTime = System.currentTimeMillis();
		mRequestVideoData.parseVideoInfo(path);

		}
		
		@Override
		public void StopHls() {
		}
		
		@Override
		public void StartSeekTo(int msec, int typ, boolean isprepared) {
			startSeekTo(msec, typ, isprepared);
		}

		@Override
		public void pause() {
			
		}

		@Override
		public void resume() {
			
		}

		@Override
		public void exitplayer() {
			Logger.d("exitplayer");
			exit();		
		}

		@Override
		public boolean error() {
			// Returns false only for episode videos; init sets EPISODE_VIDEO, so after onCreate
			// this returns false.
			if(mVideoType == null || mVideoType != VideoInfo.VideoType.EPISODE_VIDEO){
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void syncSeekTime(int msec) {
			mSeektoMsec = msec;
		}
	};
	
	@Override
	public void onDestroy() {
		Logger.d("onDestroy()");	
		super.onDestroy();
		// Cancelling the tasks keeps their results from reaching this activity; cancelSourcesInfo
		// only cancels a task that is already running.
		mRequestVideoData.cancelSourcesInfo();
		mRequestVideoData.cancelVideoInfo();
		Logger.d("onDestroy()");			
	}
	
	@Override
	protected void onHlsBuffering(String rate) {
	}

	@Override
	protected void onHlsPause() {
	}

	@Override
	protected void onHlsResume() {
	}

	@Override
	protected void onVideoPageChange(String webUrl) {
	}

	@Override
	protected void onVideoParseFail(String webUrl) {
		// Only a failure for the URL last requested is reported to the fragment.
		if(mPlayVideoUrl.equals(webUrl)) {
		mMovieFragment.parseVideoPlayUrlError();
		}
		Logger.v("PlayUrl parse failed: " + webUrl+" mPlayVideoUrl: "+mPlayVideoUrl);
	}

	@Override
	protected void onVideoParseOk(String originalUrl, String playUrl,
			String current, String resolution) {
		Logger.v("ParseOk " + playUrl + "  originalUrl:"+originalUrl+"  mPlayVideoUrl:"+mPlayVideoUrl);
		Logger.v("3 setps time get the play url  " + (System.currentTimeMillis() - mStartTime));
		Logger.v("only parse the playUrl time "+(System.currentTimeMillis() - mParsePlayUrlTime));
		// If no URL has been requested or none came back, an analysis error tip is shown; a
		// matching URL hands the play URL to the fragment, and any other result is dropped.
		if(mPlayVideoUrl == null || originalUrl == null){
			mMovieFragment.showErrorInfoTip(getString(R.string.error_info_analysis));
		}
		else if(mPlayVideoUrl.equals(originalUrl)) {
		mMovieFragment.setPlayPath(null, playUrl);
		}

	}

	@Override
	protected void onVideoSeekTo(int msec) {
		// Seeks from the base activity are applied only for a non-negative position and while the
		// fragment reports getIsFasting.
		if(msec >= 0 && mMovieFragment.getIsFasting()) {
			Logger.v("onVideoSeekTo"+ msec);
			mMovieFragment.seekToVideo(msec);
		}
	}
	public void pause() {		
		mMovieFragment.pause();
	}
	
	public void resume() {
		mMovieFragment.resume();
	}
	
	public void stop() {
		mMovieFragment.stop();
	}
	
	public void seek(int pos) {
		mMovieFragment.seek(pos);
	}
	
	public void forward() {
		mMovieFragment.forward();
	}
	
	public void backward() {
		mMovieFragment.backward();
	}

	/**
	 * exit goes through the protected uninit, which here only finishes the activity.
	 */
	public void exit() {
		uninit();

	}
	protected void uninit() {
		finish();	
	}

	private String getPlayTitle() {
		String btnStringTitle = mPlayVideoName;
		// The episode suffix is added only when VideoProvider.isInteger accepts mVideoTitle; for
		// example, title "4" yields the name followed by 第4集.
		if (mVideoTitle != null && VideoProvider.isInteger(mVideoTitle)) {
			btnStringTitle = mPlayVideoName + "    第" + mVideoTitle + "集";
		}
		return btnStringTitle;
	}
	@Override
	public void onAudioFocusChange(int focusChange) {
		
	}

}
