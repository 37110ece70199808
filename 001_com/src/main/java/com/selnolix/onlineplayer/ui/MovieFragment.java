/*
 * Runs a video player screen driven by a remote or keys. It shows loading, buffering and error
 * overlays, a title bar with a seek bar, and an episode list. Data comes in through setData, which
 * supplies the video's sources and the current source's item list. Work goes out through the
 * RequestData callbacks, which fetch info, sources and play URLs, seek, and exit. setPlayPath then
 * loads a path into the VideoView. Key handlers, player listeners and mHandler share the state in
 * the fields; mHandler runs delayed tasks keyed by HandlerMsg ordinals (hiding overlays, a
 * one-second seek-bar tick, a debounced seek). Failed lookups get one retry before the error
 * panel, and repeated play-URL failures move on to other sources.
 */
package com.selnolix.onlineplayer.ui;

import android.app.Activity;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.base.IMoviePlayer;
import com.selnolix.onlineplayer.base.MediaItem;
import com.selnolix.onlineplayer.data.VideoInfo;
import com.selnolix.onlineplayer.data.VideoSourceInfo;
import com.selnolix.onlineplayer.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MovieFragment extends Fragment implements IMoviePlayer {
    /**
     * Holds the path most recently passed to setPlayPath; the initial value is replaced there
     * before anything plays.
     */
    public String mUrl = "/mnt/usb/sda1/bb.MP4";
    private TextView mTxtTitle;
    private RelativeLayout mRelativeTitle, mRelativeWorks;
    private FrameLayout mFramePlaybar;
    private LinearLayout mLinearSeekbar, mLoadingSourceOffer;
    private ImageView mImgLoadingSource, mImgLoadingRoate, mImgBufferRoate, mImgSelectRoate,
            mImgPause;
    private TextView mTxtSourceLink, mTxtTotalTime, mTxtCurrentTime, mTxtLoadingStep,
            mTxtErrorInfo;
    private Button mBtnErrorExit;
    private MySeekBar mySeekBar;
    /**
     * All four delays are in milliseconds and used with mHandler: auto-hide of the title bar and
     * of the episode list, the seek-bar refresh period, and the quiet time after the last
     * forward/backward press before the seek is sent.
     */
    private static final int TIME_HIDE_PLAYBAR = 3000;
    private static final int TIME_HIDE_SELECTWORKS = 3000;
    private static final int TIMER_INTERVAL_UPDATE_SEEKBAR = 1000;
    private static final int TIME_START_SEEKBAR = 1500;
    /**
     * Key into the VideoInfo source map; setLoadingSourceImg also compares it against source
     * names, so it must be non-null by then.
     */
    private String mNowSource;
    private String mTitle;
    /**
     * mNowPlaying is the index into the current source's item list. mEpisode is the episode total;
     * mNowPlaying + 1 >= mEpisode marks the last item.
     */
    private int mNowPlaying, mEpisode;
    private RelativeLayout mRelativeError, mRelativeLoading, mRelativeLoadOrError, mRelativeBuffer,
            mRelativeSelectLoad;
    private TextView mTxtLoadingSourceName, mTxtSelectName;
    private RecyclerView mRecyclerView;
    private WorksRecyclerAdapter worksRecyclerAdapter;
    private BroadcastAssist mBroadcastAssist;
    private String mSourceLink;
    private NetWorkSpeedText mNetSpeedText;
    private RequestData mRequestData;
    private TextView mTxtSystemTime;
    private SimpleDateFormat mSimpleDateFormat;
    private SettingsPopupwindow mSettingsPopupwindow;
    private String mPath;
    private LinearLayoutManager mLayoutManager;
    /**
     * mSeekto marks a seek requested through seekTo that onPrepared applies. While it is false,
     * timerUpdateSeekbarUI keeps mSeektoMsec equal to the current position, so setVideoSource can
     * hand the latest position to syncSeekTime.
     */
    private boolean mSeekto;
    private int mSeektoMsec;
    /**
     * Time of the back press that last showed the exit toast. Starting at 0 means the first press
     * is always more than 2000 ms later and shows the toast.
     */
    private long exitTime = 0;
    private VideoInfo mVideoInfo;
    private VideoSourceInfo mVideoSourceInfo;
    private MediaItem mMediaItemNow;
    /**
     * mFastTime is the pending seek offset in ms relative to mCurrentTime, negative for backward.
     * mCurrentTime is the position captured at the first press of a forward/backward sequence.
     */
    private int mFastTime = 0;
    private int mCurrentTime = 0;
    /**
     * True when no forward/backward sequence is in progress. The first press captures mCurrentTime
     * and clears it; seekToVideo sets it back to true.
     */
    private boolean unSpeedOrSlow = true;

    /**
     * Returns unFasting, which is false from the first forward/backward press until the delayed
     * HM_TIMER_SEEKTO message runs.
     */
    public boolean getIsFasting() {
        return unFasting;
    }

    private boolean unFasting = true;
    private OnlineToast onlineToast;
    /**
     * Step sizes for successive presses. Each press grows the step by 1000 ms up to 30000 and
     * resets the opposite direction's step to 0, so changing direction restarts acceleration.
     */
    private int mSpeedCount = 0;
    private int mSlowCount = 0;

    private MediaPlayer.OnErrorListener mOnErrorListener;

    private VideoView mVideoView;

    /**
     * Default handler: finishes the host activity when the item that ended was the last one.
     * setOnCompletionListener replaces it.
     */
    private OnVideoCompletionListener mOnCompletionListener = new OnVideoCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp, boolean last) {
            if ((mNowPlaying + 1) >= mEpisode) {
                getActivity().finish();
            }
        }
    };

    /**
     * Retry counters, one per lookup stage: video info, source info, and play URL.
     */
    private int mVideoErrorNum;
    private int mSourceErrorNum;
    private int mPlayUrlErrorNum;
    /**
     * The counters must exceed this value before giving up. With 1, the first failure retries once
     * and the second shows an error or, for play URLs, switches source.
     */
    private static int ERROR_NUM = 1;
    /**
     * Index into allSource for the source fallback walk. 0 also means no walk is in progress, so
     * changeSource takes a fresh snapshot.
     */
    private int mPlayUrlErrorChangeSourceNum;
    /**
     * Snapshot of the source list and of the source that was current when the fallback walk
     * started, taken on its first step.
     */
    private List<String> allSource;
    private String originalSource;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videoview, container, false);
        mVideoView = (VideoView) view.findViewById(R.id.online_videoview);
        initView(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();


        mVideoView.setOnCompletionListener(mCompletionListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnInfoListener(mInfoListener);
        mVideoView.setOnSeekCompleteListener(mSeekCompleteListener);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mRequestData != null) {
            mRequestData.StopHls();
        }
        if (mNetSpeedText != null) {
            mNetSpeedText.quit();
        }
    }


    @Override
    public void onDestroy() {
        mBroadcastAssist.cancelRegister();
        removeMessage();
        super.onDestroy();
    }


    /**
     * Binds every overlay view by id. The seek bar is created in code and appended to its
     * container rather than inflated.
     */
    private void initView(View view) {
        mRelativeTitle = (RelativeLayout) view.findViewById(R.id.on_relative_video_title);
        mFramePlaybar = (FrameLayout) view.findViewById(R.id.on_frame_video_playbar);
        mLinearSeekbar = (LinearLayout) view.findViewById(R.id.on_linear_seekbar);
        mRelativeWorks = (RelativeLayout) view.findViewById(R.id.on_relative_select_works);

        mRelativeLoadOrError = (RelativeLayout) view.findViewById(R.id.on_relative_load_or_error);
        mRelativeLoading = (RelativeLayout) view.findViewById(R.id.on_relative_loading);
        mRelativeError = (RelativeLayout) view.findViewById(R.id.on_relative_error_warn);
        mLoadingSourceOffer = (LinearLayout) view.findViewById(R.id.on_linear_source_offer);
        mRelativeBuffer = (RelativeLayout) view.findViewById(R.id.on_relative_buffer_tip);
        mRelativeSelectLoad = (RelativeLayout) view.findViewById(R.id.on_relative_select_tip);


        mTxtLoadingStep = (TextView) view.findViewById(R.id.on_txt_step_remind);
        mTxtErrorInfo = (TextView) view.findViewById(R.id.on_txt_error_info);

        mTxtTitle = (TextView) view.findViewById(R.id.on_txt_video_name);
        mTxtSourceLink = (TextView) view.findViewById(R.id.on_txt_source_link);
        mTxtTotalTime = (TextView) view.findViewById(R.id.on_txt_total_time);
        mTxtCurrentTime = (TextView) view.findViewById(R.id.on_txt_play_time);
        mTxtLoadingSourceName = (TextView) view.findViewById(R.id.on_loading_videoname);
        mTxtSelectName = (TextView) view.findViewById(R.id.on_txt_selcet_name);
        mTxtSystemTime = (TextView) view.findViewById(R.id.on_txt_system_time);

        mImgPause = (ImageView) view.findViewById(R.id.on_img_pause);
        mImgLoadingSource = (ImageView) view.findViewById(R.id.on_img_sourceclient);
        mImgLoadingRoate = (ImageView) view.findViewById(R.id.on_img_loadingrotate);
        mImgBufferRoate = (ImageView) view.findViewById(R.id.on_img_bufferrotate);
        mImgSelectRoate = (ImageView) view.findViewById(R.id.on_img_selectrotate);

        mBtnErrorExit = (Button) view.findViewById(R.id.on_btn_error_exit);


        // The error panel's exit button hands exit to the request side.
        mBtnErrorExit.setOnClickListener(new ErrorExitClickListener());




        mRecyclerView = (RecyclerView) view.findViewById(R.id.on_recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mySeekBar = new MySeekBar(getActivity());

        mLinearSeekbar.addView(mySeekBar);


        mNetSpeedText = (NetWorkSpeedText) view.findViewById(R.id.on_txt_bufferspeed);


        // BroadcastAssist receives this fragment so broadcasts can call back into the player
        // methods.
        mBroadcastAssist = new BroadcastAssist(getActivity(), this);
        onlineToast = new OnlineToast(getActivity());
    }

    /**
     * Clears leftover pause, buffer and popup state, refreshes the loading panel, and builds a new
     * episode adapter from the given list each time.
     */
    private void initData(ArrayList<MediaItem> mVideoInfoList) {
        clearPreviousInfo();
        updateLoadingTips();
        mTxtTitle.setText(mTitle);
        mTxtSourceLink.setText(mSourceLink);
        Logger.d("getTotalTime=" + getTotalTime() + "getDuration" + getDuration());
        Logger.d("getCurrentTime=" + getCurrentTime(false) + "getCurrentPosition" + getCurrentPosition());

        worksRecyclerAdapter = new WorksRecyclerAdapter(getActivity(), mVideoInfoList);
        mRecyclerView.setAdapter(worksRecyclerAdapter);
        worksRecyclerAdapter.setOnRecyclerViewItemClickListene(new RecyclerViewItemClickListener());


    }

    /**
     * Ignores clicks on the item already playing; any other item closes the list and starts
     * loading that item.
     */
    class RecyclerViewItemClickListener implements WorksRecyclerAdapter.OnRecyclerViewItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (position != mNowPlaying) {
                recyclerviewClickItemStrategy();//点击事件的播放相关逻辑
                selectWork(position);
            }
        }
    }


    /**
     * Dispatches remote keys and returns false for every key. Forward, backward, Enter and Menu do
     * nothing while the load/error panel is visible.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                quitStrategy();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_PROG_YELLOW:
                // The first press only reveals the title bar. Seeking starts only when the bar is
                // already up and the episode-switch tip is hidden. Each press then restarts the
                // bar's hide timer.
                if (!mRelativeLoadOrError.isShown()) {
                    if (mRelativeTitle.isShown() && !mRelativeSelectLoad.isShown()) {
                        fastForward();
                    }
                    showTitleAndPlayerbar();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_PROG_BLUE:
                if (!mRelativeLoadOrError.isShown()) {
                    if (mRelativeTitle.isShown() && !mRelativeSelectLoad.isShown()) {
                        fastBackward();
                    }
                    showTitleAndPlayerbar();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Toggles pause/resume. playShowAndHide runs after the toggle so it sees the new
                // state and sets the pause icon and bars to match.
                if (!mRelativeLoadOrError.isShown()) {
                    Log.d("enterzwl", "isPlaying():" + this.isPlaying() + "    isPausing():" + this.isPausing());
                    if (this.isPlaying()) {
                        this.pauseVideo();
                    } else if (this.isPausing()) {
                        this.resumeVideo();
                    }
                    playShowAndHide();
                }
                break;
            // Up and down both open the episode list; showSelectWorks decides whether it may
            // appear.
            case KeyEvent.KEYCODE_DPAD_UP:
                showSelectWorks();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                showSelectWorks();
                break;
            // Hides the pause icon so it does not sit under the settings popup. One popup is
            // created and reused, and refreshed with the current video and source before each
            // show.
            case KeyEvent.KEYCODE_MENU:
                if (!mRelativeLoadOrError.isShown()) {
                    if (this.isPausing()) {
                        this.setPauseImgVisible(false);
                    }
                    if (mSettingsPopupwindow == null) {
                        mSettingsPopupwindow = new SettingsPopupwindow(this, getActivity());
                    }
                    mSettingsPopupwindow.updateSettingItemsData(mVideoInfo, mNowSource);
                    mSettingsPopupwindow.showAtLocation((View) getActivity().
                            findViewById(R.id.online_videoview), Gravity.CENTER, 0, 0);
                }
                break;
        }
        return false;
    }


    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }


    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * && binds tighter than ||. The bare title is used when the item has no JS URL and the source
     * format is "item", or when the subtitle contains the string resource; otherwise the subtitle
     * is appended after four spaces. Requires mVideoInfo, mVideoSourceInfo and mMediaItemNow to be
     * set.
     */
    private String getVideoTitle() {
        String title = "";
        if (mVideoInfo.getJsUrl() == null && mVideoSourceInfo.getSourceFormat().equals("item")
                || mMediaItemNow.getSubTitle().contains(getActivity().getString(R.string.subTitle_bofang))) {
            title = mVideoInfo.getTitle();
        } else {
            title = mVideoInfo.getTitle() + "    " + mMediaItemNow.getSubTitle();
        }
        return title;
    }

    @Override
    public void setLoadingViewInfo(String title, String source, String playurl) {
        mTitle = title;
        mNowSource = source;
        showLoadingTips(getActivity().getString(R.string.load_step_getsource));

    }

    @Override
    public void setVideoPath(String path) {
        mPath = path;
        getVideoInfo(mPath);
    }


    @Override
    public void setData(int start, VideoInfo videoInfo) {
        mVideoInfo = videoInfo;

        mNowPlaying = start;
        mNowSource = mVideoInfo.getNowSource();
        mVideoSourceInfo = mVideoInfo.getSourceDataMap().get(mNowSource);
        ArrayList<MediaItem> videoInfoList = mVideoSourceInfo.getVideoInfoList();

        // Example: with 3 items, start 3 fails this check and shows the source error instead of
        // playing.
        if (videoInfoList.size() <= mNowPlaying) {
            this.showErrorInfoTip(getActivity().getString(R.string.error_info_getsource));
        } else {
            mMediaItemNow = videoInfoList.get(mNowPlaying);
            mTitle = getVideoTitle();
            mSourceLink = getActivity().getString(R.string.source_link_string) + mMediaItemNow.getWebUrl();
            mEpisode = mVideoSourceInfo.getVideoTotal();
            Logger.d("setData:    mNowPlaying=" + start + "    mNowSource=" + mNowSource + "    mTitle=" + mTitle + "     mEpisode=" + mEpisode + "mSourceLink=" + mSourceLink);
            initData(videoInfoList);
            play(mMediaItemNow);
            // A source lookup has succeeded here, so the source retry counter starts over.
            mSourceErrorNum = 0;
        }
    }


    @Override
    public void ParseVideoInfoError(VideoInfo videoInfo) {
        mVideoErrorNum++;
        if (mVideoErrorNum > ERROR_NUM) {
            this.showErrorInfoTip(getActivity().getString(R.string.error_info_getsource));
            mVideoErrorNum = 0;
        } else {
            if (mRequestData != null) {
                this.showLoadingTips(getActivity().getString(R.string.load_error_getsource));
                mRequestData.RequestVideoInfo(mPath);
            }
        }

    }

    @Override
    public void ParseSourceError(int page, VideoInfo videoInfo) {
        mSourceErrorNum++;
        if (mSourceErrorNum > ERROR_NUM) {
            this.showErrorInfoTip(getActivity().getString(R.string.error_info_getsource));
            mSourceErrorNum = 0;
        } else {
            if (mRequestData != null) {
                this.showLoadingTips(getActivity().getString(R.string.load_error_getsource));
                mRequestData.RequestSourceInfo(videoInfo);
            }
        }

    }

    /**
     * Failure 1 re-requests the URL for the current item; the loading text appears only when the
     * episode-switch tip is not already showing. Failure 2 shows an analysis error if no video
     * info is loaded. Otherwise it moves to another source and resets the counter.
     */
    public void parseVideoPlayUrlError() {
        mPlayUrlErrorNum++;
        if (mPlayUrlErrorNum > ERROR_NUM) {
            if (mVideoInfo == null) {
                this.showErrorInfoTip(getActivity().getString(R.string.error_info_analysis));
            } else {
                changeSource();
                mPlayUrlErrorNum = 0;
            }
        } else {
            if (mRequestData != null) {
                if (!mRelativeSelectLoad.isShown()) {
                    this.showLoadingTips(getActivity().getString(R.string.load_error_analysis));
                }
                mRequestData.RequestUrl(mMediaItemNow);
            }
        }
    }

    /**
     * Walks the source list one step per call, skipping the original source. Example: sources [A,
     * B, C] with original B. Call 1 tries A (counter 1). Call 2 finds B is the original, tries C
     * (counter 3). Call 3 fails the size check and shows the error. With a single source the error
     * shows at once.
     */
    private void changeSource() {
        if (mPlayUrlErrorChangeSourceNum == 0) {
            originalSource = mVideoInfo.getNowSource();
            allSource = mVideoInfo.getAllSources();
        }
        if (allSource.size() > 1 && mPlayUrlErrorChangeSourceNum < (allSource.size() - 1)) {
            String changeSource = allSource.get(mPlayUrlErrorChangeSourceNum);


            String nextSource;
            if (changeSource.equals(originalSource)) {
                mPlayUrlErrorChangeSourceNum++;
                if (mPlayUrlErrorChangeSourceNum >= allSource.size()) {
                    mPlayUrlErrorChangeSourceNum = 0;
                    mVideoInfo.setNowSource(allSource.get(mPlayUrlErrorChangeSourceNum));
                    this.showErrorInfoTip(getActivity().getString(R.string.error_info_analysis));
                    return;
                }
                nextSource = allSource.get(mPlayUrlErrorChangeSourceNum);
            } else {
                nextSource = allSource.get(mPlayUrlErrorChangeSourceNum);
            }

            // setVideoSource stops playback and requests the new source's info; the result arrives
            // later through setData.
            setVideoSource(nextSource);
            Logger.v("changeSource: " + nextSource);
            mPlayUrlErrorChangeSourceNum++;
        } else {
            mPlayUrlErrorChangeSourceNum = 0;
            mVideoInfo.setNowSource(allSource.get(mPlayUrlErrorChangeSourceNum));
            this.showErrorInfoTip(getActivity().getString(R.string.error_info_analysis));

        }
    }

    @Override
    public void setPlayPath(Object id, String path) {
        if (mVideoInfo != null) {
            mUrl = path;
            mVideoView.setVideoPath(mUrl);
            mPlayUrlErrorNum = 0;
            Logger.d("setPlayPath");
        }
    }

    @Override
    public MediaItem getPlayItem() {
        return mMediaItemNow;
    }


    public int getPlayIndex() {
        return mNowPlaying;
    }


    @Override
    public void seekTo(int msec) {
        mSeekto = true;
        if (msec >= 0)
            mSeektoMsec = msec;
        else
            mSeektoMsec = 0;
    }


    @Override
    public void setEpisode(int episode) {
        mEpisode = episode;
    }


    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isPausing() {
        return mVideoView.isPausing();
    }


    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }


    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public void play(int item) {
        if ((mVideoSourceInfo.getVideoInfoList().size()) > item && (item) >= 0) {
            mMediaItemNow = mVideoSourceInfo.getVideoInfoList().get(item);
            mNowPlaying = item;
            play(mMediaItemNow);
        }
    }


    @Override
    public void play(MediaItem mediaItem) {
        if (mediaItem != null) {
            mMediaItemNow = mediaItem;
            if (mRequestData != null) {


                mRequestData.RequestUrl(mediaItem);
            }

            if (worksRecyclerAdapter != null) {
                worksRecyclerAdapter.setPosition(mNowPlaying);
            }
        }
    }


    @Override
    public void getVideoInfo(String path) {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mSettingsPopupwindow != null) {
            mSettingsPopupwindow.removeHandleMessage();
        }
        mVideoInfo = null;
        if (mRequestData != null) {

            mRequestData.RequestVideoInfo(path);
        }
    }


    @Override
    public void setVideoSource(String source) {
        if (mVideoInfo.getSourceDataMap().get(source) != null) {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
            mNowSource = source;
            mVideoInfo.setNowSource(source);
            mRequestData.syncSeekTime(mSeektoMsec);
            this.showLoadingTips(getActivity().getString(R.string.load_step_getsource));
            if (mRequestData != null) {
                mRequestData.RequestSourceInfo(mVideoInfo);
            }
        }
    }


    @Override
    public void setRequestData(RequestData requestData) {
        mRequestData = requestData;
    }


    public void setVideoQuality(int flag) {
    }


    /**
     * The flag goes straight to the video view's layout mode.
     */
    public void setDisplayScale(int flag) {
        mVideoView.setVideoLayout(flag);
    }

    /**
     * Applies any pending seekTo target before starting, then refreshes the overlays. The external
     * prepared listener runs last.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mSeekto == true) {
                if (mSeektoMsec > 0)
                    mVideoView.seekTo(mSeektoMsec);
                mSeekto = false;
            }
            mVideoView.start();
            MovieFragment.this.onPreparedVideo();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
        }
    };


    /**
     * Computes whether the finished item was the last, informs the external listener, then
     * auto-advances through onCompletionVideo.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.d("MediaPlayer onCompletion");
            if (mOnCompletionListener != null) {
                boolean last = false;
                // Example: mEpisode 10, mNowPlaying 9 gives 9 + 1 >= 10, so last is true.
                if ((mNowPlaying + 1) >= mEpisode) {
                    last = true;
                }
                mOnCompletionListener.onCompletion(mp, last);
            }
            onCompletionVideo();
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * Stops playback and shows the play error first, then offers the error to the external
     * listener. It reports the error as handled whatever that listener returns.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d("MediaPlayer.OnErrorListener what:" + what + "extra:" + extra);
            onErrorVideo();
            if (mOnErrorListener != null) {
                if (mOnErrorListener.onError(mp, what, extra)) {

                    return true;
                }
            }
            return true;
        }
    };

    /**
     * Only forwards to the external seek-complete listener, if one is set.
     */
    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.d("enterzwl", "OnSeekCompleteListener");
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };
    /**
     * Runs on each successful prepare. It clears the loading and episode-switch tips, fills both
     * time labels and the seek bar, updates the clock, shows the bars with their hide timer, and
     * starts the one-second tick.
     */
    private void onPreparedVideo() {
        hideLoadingTips();
        hideSelectTip();
        Logger.d("getDuration:" + getDuration());
        mTxtTotalTime.setText(getTotalTime());
        mTxtCurrentTime.setText(getCurrentTime(false));
        mySeekBar.setCurrentTime(getCurrentPosition());
        mySeekBar.setTotalTime(getDuration());

        updateTime();
        showTitleAndPlaybarAnimation();
        timerHideTitleAndPlaybar();
        // Removing before sending keeps a single tick chain; otherwise each prepare would add
        // another one-second loop.
        mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
        mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal(), TIMER_INTERVAL_UPDATE_SEEKBAR);
        worksRecyclerAdapter.setWorkPlayName(mVideoSourceInfo.getVideoInfoList().get(mNowPlaying).getSubTitle());
    }

    protected void onErrorVideo() {
        // Also cancels the seek-bar tick through stopVideo so it stops polling a stopped player.
        stopVideo();
        this.showErrorInfoTip(getActivity().getString(R.string.error_info_play));
    }

    protected void onCompletionVideo() {
        // Example: mEpisode 10, mNowPlaying 3 loads item 4. On item 9 nothing is selected and only
        // the completion listener acts.
        if ((mNowPlaying + 1) < mEpisode) {
            selectWork(mNowPlaying + 1);
            Logger.d("onCompletionVideo:selectWork(" + (mNowPlaying + 1) + ")");
        }

    }

    /**
     * Handles rendering start and buffering start/end; it returns false for every code.
     */
    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // If the view is in the paused state when the first frame renders, it is
                    // started and paused again so it stays paused.
                    if (MovieFragment.this.isPausing()) {
                        mVideoView.start();
                        mVideoView.pause();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showBufferTip();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                    hideBufferTip();
                    break;
            }

            return false;
        }
    };

    /**
     * Cancels only the seek-bar tick; hide timers and a pending debounced seek stay queued.
     */
    public void stopVideo() {

        mVideoView.stopPlayback();
        mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
    }

    private void pauseVideo() {
        // Samples the position before pausing and cancelling the tick, so the label and
        // mSeektoMsec hold the exact pause point.
        timerUpdateSeekbarUI();
        mVideoView.pause();
        mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
        if (mRequestData != null) {
            mRequestData.pause();
        }
    }


    private void resumeVideo() {
        // Restarts the one-second tick, removing any queued one first so only a single chain runs.
        timerUpdateSeekbarUI();
        mVideoView.start();
        mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
        mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal(), TIMER_INTERVAL_UPDATE_SEEKBAR);
        if (mRequestData != null) {
            mRequestData.resume();
        }
    }

    /**
     * Completes a forward/backward sequence. It seeks the view, clears the offset and both step
     * counters, leaves the seek bar's fast mode, and restarts the tick that timerSeekTo cancelled.
     * unSpeedOrSlow returns to true so the next press takes a new baseline.
     */
    public void seekToVideo(int currentTime) {
        mVideoView.seekTo(currentTime);
        mTxtCurrentTime.setText(getCurrentTime(false));
        mSpeedCount = 0;
        mSlowCount = 0;
        mFastTime = 0;
        mySeekBar.setIsFasting(false);
        mySeekBar.setFastTime(mFastTime);
        mySeekBar.setCurrentTime(getCurrentPosition());
        mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal(), TIMER_INTERVAL_UPDATE_SEEKBAR);
        unSpeedOrSlow = true;
        Logger.d("currentTime:" + currentTime);
    }

    /**
     * Each press adds the growing step to the offset, so offsets accelerate: 1000, 3000, 6000. The
     * result is capped so baseline + offset never passes the duration.
     */
    private void fastForward() {
        unFasting = false;
        if (unSpeedOrSlow) {
            mCurrentTime = getCurrentPosition();
            unSpeedOrSlow = false;
        }
        mSlowCount = 0;
        if (mSpeedCount < 30000)
            mSpeedCount += 1000;
        // Example: duration 100000, baseline 95000. Presses give offsets 1000 and 3000. The third
        // press would make 6000, which is more than the 5000 left, so it is clamped to 5000.
        if (mFastTime <= getDuration() - mCurrentTime - mSpeedCount) {
            mFastTime += mSpeedCount;
        } else if (mFastTime > getDuration() - mCurrentTime - mSpeedCount)
            mFastTime = getDuration() - mCurrentTime;
        mySeekBar.setIsFasting(true);
        mySeekBar.setFastTime(mFastTime);
        timerSeekTo();
    }

    /**
     * Mirror of fastForward with negative steps. While the offset is at or below zero it is
     * clamped so baseline + offset never goes below 0.
     */
    private void fastBackward() {
        unFasting = false;
        if (unSpeedOrSlow) {
            mCurrentTime = getCurrentPosition();
            unSpeedOrSlow = false;
        }
        mSpeedCount = 0;
        if (-mSlowCount < 30000)
            mSlowCount -= 1000;
        if (mFastTime <= 0) {
            // Example: baseline 4000. Presses give -1000 and -3000. On the third, 3000 >= 4000 -
            // 3000, so the offset becomes -4000, a target of 0.
            if (-mFastTime >= (mCurrentTime + mSlowCount))
                mFastTime = -mCurrentTime;
            else if (-mFastTime < (mCurrentTime + mSlowCount))
                mFastTime += mSlowCount;
        } else {
            mFastTime += mSlowCount;
        }
        mySeekBar.setIsFasting(true);
        mySeekBar.setFastTime(mFastTime);
        timerSeekTo();
    }

    /**
     * Switches to another episode of the same source. It stops playback, requests the new URL,
     * resets labels and the seek bar, marks the list entry, and shows the switch tip until
     * onPreparedVideo hides it.
     */
    private void selectWork(int pos) {
        stopVideo();
        play(pos);
        mTitle = mVideoInfo.getTitle() + "    " + mMediaItemNow.getSubTitle();
        mSourceLink = getActivity().getString(R.string.source_link_string) + mMediaItemNow.getWebUrl();
        mTxtTitle.setText(mTitle);
        mTxtSourceLink.setText(mSourceLink);
        mTxtTotalTime.setText("00:00:00");
        mTxtCurrentTime.setText("00:00:00");
        mySeekBar.setCurrentTime(0);
        worksRecyclerAdapter.clearNotPlayTextColor();
        worksRecyclerAdapter.setWorkPlayName(mVideoSourceInfo.getVideoInfoList().get(mNowPlaying).getSubTitle());
        showSelectTip();
    }

    /**
     * Visibility is set right after the animation starts, so isShown checks elsewhere already see
     * the new state while it animates.
     */
    private void showTitleAndPlaybarAnimation() {

        mRelativeTitle.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.title_show));
        mFramePlaybar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.playbar_show));
        mRelativeTitle.setVisibility(View.VISIBLE);
        mFramePlaybar.setVisibility(View.VISIBLE);
    }

    private void hideTitleAndPlaybarAnimation() {
        mRelativeTitle.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.title_hide));
        mFramePlaybar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.playbar_hide));
        mRelativeTitle.setVisibility(View.GONE);
        mFramePlaybar.setVisibility(View.GONE);
    }

    /**
     * When the slide-in finishes, focus moves to the list row for the playing episode.
     */
    private void showSelectWorksAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.works_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mLayoutManager.getFocusedChild() != null)
                    mLayoutManager.getFocusedChild().clearFocus();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
                    // Rows are matched by comparing each visible child's tag with the playing
                    // item's subtitle; only rows currently laid out can match.
                    if (mLayoutManager.getChildAt(i) != null && mVideoSourceInfo.getVideoInfoList().get(mNowPlaying).getSubTitle() != null) {
                        if (mLayoutManager.getChildAt(i).getTag().equals(mVideoSourceInfo.getVideoInfoList().get(mNowPlaying).getSubTitle())) {
                            worksRecyclerAdapter.viewRequestFocus(mLayoutManager.getChildAt(i));
                            break;
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRelativeWorks.startAnimation(animation);
        mRelativeWorks.setVisibility(View.VISIBLE);
    }

    private void hideSelectWorksAnimation() {
        mRelativeWorks.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.works_hide));
        mRelativeWorks.setVisibility(View.GONE);
    }

    /**
     * Removing first means repeated calls restart the 3000 ms countdown instead of queueing
     * several hides.
     */
    private void timerHideTitleAndPlaybar() {
        mHandler.removeMessages(HandlerMsg.HM_HIDE_TITLEANDPLAYBAR.ordinal());
        mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_HIDE_TITLEANDPLAYBAR.ordinal(), TIME_HIDE_PLAYBAR);
    }

    private void timerHideSelectWorks() {
        mHandler.removeMessages(HandlerMsg.HM_HIDE_WORKS.ordinal());
        mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_HIDE_WORKS.ordinal(), TIME_HIDE_SELECTWORKS);
    }

    /**
     * Called by the tick and by pause/resume. Unless a seekTo target is pending, mSeektoMsec
     * follows the current position.
     */
    private void timerUpdateSeekbarUI() {

        if (!mSeekto) {
            mSeektoMsec = getCurrentPosition();
        }
        mTxtCurrentTime.setText(getCurrentTime(false));
        mySeekBar.setCurrentTime(getCurrentPosition());
    }

    /**
     * Debounce: each press cancels the tick and any queued seek, then queues one seek 1500 ms
     * ahead. Example: three presses 500 ms apart send one seek 1500 ms after the third.
     */
    private void timerSeekTo() {
        mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
        mHandler.removeMessages(HandlerMsg.HM_TIMER_SEEKTO.ordinal());
        mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_TIMER_SEEKTO.ordinal(), TIME_START_SEEKBAR);
    }

    /**
     * No effect while the episode list is open. With the bar already up and paused, it stays up
     * with no hide timer and any queued list-to-bar switch is cancelled; when playing, the hide
     * timer restarts.
     */
    private void showTitleAndPlayerbar() {
        if (!mRelativeWorks.isShown()) {
            if (mRelativeTitle.isShown()) {
                if (mImgPause.isShown()) {
                    mHandler.removeMessages(HandlerMsg.HM_HW_AND_ST.ordinal());
                } else {
                    timerHideTitleAndPlaybar();
                }
            } else {
                showTitleAndPlaybarAnimation();
                timerHideTitleAndPlaybar();
            }
        }
    }

    private void showSelectWorks() {
        // Opens only when no load/error panel is showing and there is more than one episode.
        if (!mRelativeLoadOrError.isShown() && worksRecyclerAdapter.getItemCount() > 1) {
            if (!mRelativeWorks.isShown()) {
                if (mRelativeTitle.isShown()) {
                    mHandler.removeMessages(HandlerMsg.HM_HIDE_TITLEANDPLAYBAR.ordinal());
                    hideTitleAndPlaybarAnimation();
                    showSelectWorksAnimation();
                    mLayoutManager.scrollToPosition(mNowPlaying);
                } else {
                    showSelectWorksAnimation();
                    mLayoutManager.scrollToPosition(mNowPlaying);
                }
            }
            // When paused, the list turns back into the title bar after 3000 ms so the paused
            // controls stay visible. When playing, the list simply hides.
            if (mImgPause.isShown()) {
                mHandler.removeMessages(HandlerMsg.HM_HW_AND_ST.ordinal());
                mHandler.sendEmptyMessageDelayed(HandlerMsg.HM_HW_AND_ST.ordinal(), 3000);
            } else {
                timerHideSelectWorks();
            }
        }
    }

    /**
     * Call after the play state has changed. Playing hides the pause icon and lets the bar time
     * out. Paused shows the icon and keeps the bar up by cancelling its hide.
     */
    private void playShowAndHide() {
        if (this.isPlaying()) {
            if (mRelativeTitle.isShown()) {
                timerHideTitleAndPlaybar();
            } else if (mRelativeWorks.isShown()) {
                mHandler.removeMessages(HandlerMsg.HM_HW_AND_ST.ordinal());
                mHandler.removeMessages(HandlerMsg.HM_HIDE_WORKS.ordinal());
                hideSelectWorksAnimation();
                showTitleAndPlaybarAnimation();
                timerHideTitleAndPlaybar();
            }
            mImgPause.setVisibility(View.GONE);
        } else if (this.isPausing()) {
            if (mRelativeTitle.isShown()) {
                mHandler.removeMessages(HandlerMsg.HM_HIDE_TITLEANDPLAYBAR.ordinal());
            } else {
                showTitleAndPlaybarAnimation();
            }
            mImgPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back key. With the bar up it goes to the double-press exit. With the list open it closes the
     * list, bringing the bar back if paused. With nothing shown it shows the bar and counts as an
     * exit press.
     */
    private void quitStrategy() {
        if (mRelativeTitle.isShown()) {
            exit();
        } else if (mRelativeWorks.isShown()) {
            mHandler.removeMessages(HandlerMsg.HM_HW_AND_ST.ordinal());
            mHandler.removeMessages(HandlerMsg.HM_HIDE_WORKS.ordinal());
            hideSelectWorksAnimation();
            if (mImgPause.isShown()) {
                showTitleAndPlaybarAnimation();
            }
        } else {
            showTitleAndPlaybarAnimation();
            timerHideTitleAndPlaybar();
            exit();
        }
    }

    /**
     * When paused, it also hides the pause icon, since the click starts loading a different
     * episode.
     */
    private void recyclerviewClickItemStrategy() {
        if (!mImgPause.isShown()) {
            mHandler.removeMessages(HandlerMsg.HM_HIDE_WORKS.ordinal());
            hideSelectWorksAnimation();
            showTitleAndPlaybarAnimation();
            timerHideTitleAndPlaybar();
        } else {
            mHandler.removeMessages(HandlerMsg.HM_HW_AND_ST.ordinal());
            hideSelectWorksAnimation();
            mImgPause.setVisibility(View.GONE);
            showTitleAndPlaybarAnimation();
            timerHideTitleAndPlaybar();
        }
    }

    /**
     * Shows the loading panel instead of the error panel. The source logo row is made invisible
     * rather than gone, so it keeps its space until updateLoadingTips decides.
     */
    private void showLoadingTips(String loadStep) {
        mRelativeError.setVisibility(View.GONE);
        mRelativeLoading.setVisibility(View.VISIBLE);
        mLoadingSourceOffer.setVisibility(View.INVISIBLE);
        mTxtLoadingSourceName.setText(mTitle);
        mTxtLoadingStep.setVisibility(View.VISIBLE);
        mTxtLoadingStep.setText(loadStep);
        mRelativeLoadOrError.setVisibility(View.VISIBLE);
        mImgLoadingRoate.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_img_rotate));


    }

    /**
     * Hides the step text and shows the logo row only for recognised sources.
     */
    private void updateLoadingTips() {
        mTxtLoadingSourceName.setText(mTitle);
        mTxtLoadingStep.setVisibility(View.INVISIBLE);
        setLoadingSourceImg();
    }

    private void hideLoadingTips() {
        mImgLoadingRoate.clearAnimation();
        mRelativeLoadOrError.setVisibility(View.GONE);
    }

    private void showBufferTip() {
        mRelativeBuffer.setVisibility(View.VISIBLE);
        mNetSpeedText.setVisibility(View.VISIBLE);
        mImgBufferRoate.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_img_rotate));
    }

    private void hideBufferTip() {
        mImgBufferRoate.clearAnimation();
        mRelativeBuffer.setVisibility(View.GONE);
        mNetSpeedText.setVisibility(View.GONE);
    }

    private void showSelectTip() {
        if (mRelativeBuffer.isShown()) {
            mRelativeBuffer.setVisibility(View.GONE);
        }
        mRelativeSelectLoad.setVisibility(View.VISIBLE);
        mImgSelectRoate.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_img_rotate));
        mTxtSelectName.setText(mTitle);
    }

    private void hideSelectTip() {
        mImgSelectRoate.clearAnimation();
        mRelativeSelectLoad.setVisibility(View.GONE);
    }


    /**
     * Compares mNowSource with source names from string resources and shows the matching logo.
     * Unrecognised sources leave the row invisible.
     */
    private void setLoadingSourceImg() {
        if (mNowSource.equals(getActivity().getString(R.string.source_name_youku))) {
            mImgLoadingSource.setImageDrawable(getResources().getDrawable(R.drawable.on_youku));
            mLoadingSourceOffer.setVisibility(View.VISIBLE);
        } else if (mNowSource.equals(getActivity().getString(R.string.source_name_tudou))) {
            mImgLoadingSource.setImageDrawable(getResources().getDrawable(R.drawable.on_tudou));
            mLoadingSourceOffer.setVisibility(View.VISIBLE);
        } else if (mNowSource.equals(getActivity().getString(R.string.source_name_tengxun))) {
            mImgLoadingSource.setImageDrawable(getResources().getDrawable(R.drawable.on_tengxun));
            mLoadingSourceOffer.setVisibility(View.VISIBLE);
        } else if (mNowSource.equals(getActivity().getString(R.string.source_name_letv))) {
            mImgLoadingSource.setImageDrawable(getResources().getDrawable(R.drawable.on_letv));
            mLoadingSourceOffer.setVisibility(View.VISIBLE);
        } else if (mNowSource.equals(getActivity().getString(R.string.source_name_souhu))) {
            mImgLoadingSource.setImageDrawable(getResources().getDrawable(R.drawable.on_souhu));
            mLoadingSourceOffer.setVisibility(View.VISIBLE);
        } else if (mNowSource.equals(getActivity().getString(R.string.source_name_aiqiyi))) {
            mImgLoadingSource.setImageDrawable(getResources().getDrawable(R.drawable.on_aqy));
            mLoadingSourceOffer.setVisibility(View.VISIBLE);
        } else {
            mLoadingSourceOffer.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Closes the settings popup before reporting.
     */
    public void showErrorInfoTip(String errorInfo) {
        Logger.d("showErrorInfoTip");
        if (mSettingsPopupwindow != null && mSettingsPopupwindow.isShowing()) {
            mSettingsPopupwindow.dismiss();
        }
        // If the request side already reports an error, it exits the player instead of showing the
        // panel.
        if (mRequestData != null && mRequestData.error()) {
            mRequestData.exitplayer();
        } else {
            // Focus goes to the exit button so the remote's confirm key closes the player from the
            // error panel.
            mBtnErrorExit.requestFocus();
            mRelativeLoading.setVisibility(View.GONE);
            if (!mRelativeLoadOrError.isShown()) {
                mRelativeLoadOrError.setVisibility(View.VISIBLE);
            }
            mRelativeError.setVisibility(View.VISIBLE);
            mTxtErrorInfo.setText(errorInfo);
        }

    }

    /**
     * Removes pause, buffer and popup state left from the previous item before new data is shown.
     */
    private void clearPreviousInfo() {
        if (mImgPause.isShown()) {
            mImgPause.setVisibility(View.GONE);
        }
        if (mRelativeBuffer.isShown()) {
            hideBufferTip();
        }
        if (mSettingsPopupwindow != null && mSettingsPopupwindow.isShowing()) {
            mSettingsPopupwindow.dismiss();
        }
    }

    /**
     * Pauses the view and the tick and shows the buffering overlay, but only while playing; the
     * request side is not paused here.
     */
    public void showTencentBuffer() {
        if (this.isPlaying()) {

            mVideoView.pause();
            mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
            showBufferTip();
        }

    }

    /**
     * Acts only if the view is paused. resumeVideo restarts the view and the tick and also calls
     * the request side's resume.
     */
    public void hideTencentBuffer() {
        if (this.isPausing()) {
            hideBufferTip();
            resumeVideo();
        }
    }


    public void setPauseImgVisible(boolean isShow) {
        if (isShow) {
            mImgPause.setVisibility(View.VISIBLE);
        } else {
            mImgPause.setVisibility(View.GONE);
        }
    }

    /**
     * Converts ms to HH:MM:SS. Example: 3725000 ms is 3725 s, which gives 01:02:05. Hours do not
     * wrap at 24.
     */
    private String getTotalTime() {
        int totalTime = getDuration() / 1000;
        return String.format("%02d:%02d:%02d", totalTime / 3600, (totalTime % 3600) / 60, totalTime % 60);
    }

    /**
     * With isFast the value is mFastTime, the offset from the baseline, not an absolute position.
     */
    private String getCurrentTime(boolean isFast) {
        int currentTime = 0;
        if (isFast)
            currentTime = mFastTime / 1000;
        else
            currentTime = getCurrentPosition() / 1000;
        return String.format("%02d:%02d:%02d", currentTime / 3600, (currentTime % 3600) / 60, currentTime % 60);
    }

    /**
     * Formatter created on first use; the clock label refreshes only when this runs, which here is
     * on each prepare.
     */
    public void updateTime() {
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        }
        String currentTime = mSimpleDateFormat.format(System.currentTimeMillis());
        mTxtSystemTime.setText(currentTime);
    }


    private void removeMessage() {
        mHandler.removeMessages(HandlerMsg.HM_TIMER_SEEKTO.ordinal());
        mHandler.removeMessages(HandlerMsg.HM_HIDE_TITLEANDPLAYBAR.ordinal());
        mHandler.removeMessages(HandlerMsg.HM_HIDE_WORKS.ordinal());
        mHandler.removeMessages(HandlerMsg.HM_HW_AND_ST.ordinal());
        mHandler.removeMessages(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal());
    }

    /**
     * Two back presses within 2000 ms exit. The first shows a toast and records the time, and a
     * later press outside the window starts over.
     */
    private void exit() {
        Logger.d("exit()");
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            onlineToast.setText(getActivity().getString(R.string.exit_tips));
            onlineToast.setDuration(Toast.LENGTH_SHORT);
            onlineToast.show();
            exitTime = System.currentTimeMillis();
        } else {
            if (mRequestData != null) {
                mRequestData.exitplayer();
            }
        }
    }


    /**
     * Message.what carries these ordinals, and handleMessage maps them back with values(), so only
     * ordinals of this enum may be sent to mHandler.
     */
    private enum HandlerMsg {HM_TIMER_SEEKTO, HM_TIMER_UPDATE_SEEKBAR, HM_HIDE_TITLEANDPLAYBAR, HM_HIDE_WORKS, HM_HW_AND_ST}

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (HandlerMsg.values()[msg.what]) {
                case HM_TIMER_SEEKTO:
                    unFasting = true;
                    // Target is baseline + offset, with 0 as the duration argument; a non-negative
                    // offset counts as forward. Example: baseline 60000, offset -6000 gives
                    // StartSeekTo(54000, 0, false). The offset itself is cleared only in
                    // seekToVideo.
                    mRequestData.StartSeekTo((mCurrentTime + mFastTime), 0, mFastTime < 0 ? false : true);
                    break;
                case HM_TIMER_UPDATE_SEEKBAR:
                    timerUpdateSeekbarUI();
                    // The tick stops rescheduling once playback is not running; resumeVideo,
                    // onPreparedVideo and seekToVideo start it again.
                    if (MovieFragment.this.isPlaying()) {
                        sendEmptyMessageDelayed(HandlerMsg.HM_TIMER_UPDATE_SEEKBAR.ordinal(), TIMER_INTERVAL_UPDATE_SEEKBAR);
                    }
                    break;
                case HM_HIDE_TITLEANDPLAYBAR:
                    hideTitleAndPlaybarAnimation();
                    break;
                case HM_HIDE_WORKS:
                    hideSelectWorksAnimation();
                    break;
                // Paused-list timeout from showSelectWorks: swap the list back for the title bar.
                case HM_HW_AND_ST:
                    hideSelectWorksAnimation();
                    showTitleAndPlaybarAnimation();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void pause() {
        if (!mRelativeLoadOrError.isShown()) {
            pauseVideo();
            playShowAndHide();
        }
    }

    @Override
    public void resume() {
        if (!mRelativeLoadOrError.isShown()) {
            resumeVideo();
            playShowAndHide();
        }
    }

    @Override
    public void stop() {
        stopVideo();
    }

    @Override
    public void seek(int pos) {
        if (!mRelativeLoadOrError.isShown()) {
            if (unSpeedOrSlow) {
                mCurrentTime = getCurrentPosition();
                unSpeedOrSlow = false;
            }
            mFastTime = pos - mCurrentTime;

            showTitleAndPlayerbar();
            mySeekBar.setIsFasting(true);
            mySeekBar.setFastTime(mFastTime);
            timerSeekTo();
        }
    }

    @Override
    public void forward() {
        if (!mRelativeLoadOrError.isShown()) {
            showTitleAndPlayerbar();
            fastForward();
        }
    }


    @Override
    public void backward() {
        if (!mRelativeLoadOrError.isShown()) {
            showTitleAndPlayerbar();
            fastBackward();
        }
    }

    /**
     * Returns 0 when no view exists yet.
     */
    public int getVideoWidth() {
        return mVideoView != null ? mVideoView.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mVideoView != null ? mVideoView.getVideoHeight() : 0;
    }


    /**
     * External listeners are called after the fragment's own handling inside the internal
     * listeners registered in onStart.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }


    @Override
    public void setOnCompletionListener(OnVideoCompletionListener l) {
        mOnCompletionListener = l;
    }


    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }


    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /**
     * 自定义播放完成监听
     */
    public interface OnVideoCompletionListener {
        /**
         * last is true when the finished index plus one reaches the episode total.
         */
        void onCompletion(MediaPlayer mp, boolean last);
    }

    /**
     * Operations the fragment asks of its host; setRequestData supplies the implementation.
     */
    public interface RequestData {
        void RequestVideoInfo(String path);

        void RequestSourceInfo(VideoInfo videoInfo);

        void RequestUrl(MediaItem mediaItem);

        /**
         * The fragment always passes 0 as duration; forward is true for a zero or positive offset.
         */
        void StartSeekTo(int time, int duration, boolean forward);

        void StopHls();

        void exitplayer();

        void syncSeekTime(int seektoMsec);

        void resume();

        void pause();

        /**
         * showErrorInfoTip checks this to decide between exiting and showing the error panel.
         */
        boolean error();

    }

    /**
     * Exits through the request side; does nothing until setRequestData has been called.
     */
    private final class ErrorExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Logger.d("ErrorExitClickListener");
            if (mRequestData != null) {
                mRequestData.exitplayer();
            }
        }
    }
}
