/*
 * Plays one stream on a SurfaceView through a MediaPlayer and sizes the view by one of four layout
 * modes. setVideoPath releases any previous player, builds a new one and prepares it
 * asynchronously. Until onPrepared sets mPrepared, every control is a no-op and every query
 * returns 0 or false. The surface callbacks attach or detach the display whenever the surface
 * comes and goes, whether that is before or after the player exists.
 */
package com.selnolix.onlineplayer.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.onlineplayer.util.Logger;

import java.io.IOException;

/**
 * A surface that plays one stream with MediaPlayer, keeps whether it is paused, and sizes itself
 * by the chosen layout (the settings' scale row).
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_STRETCH = 1;
    public static final int VIDEO_LAYOUT_16_9 = 2;
    public static final int VIDEO_LAYOUT_4_3 = 3;

    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    /**
     * Set only by onPrepared and cleared by stopPlayback; the MediaPlayer must not be driven
     * before this is true.
     */
    private boolean mPrepared;
    /**
     * True after pause() and false after start(), completion or stopPlayback; this lets a paused
     * stream be told apart from one that has not started.
     */
    private boolean mPausing;
    /**
     * The mode kept for the next onPrepared, so a layout chosen before the video is ready is
     * applied once it is.
     */
    private int mLayout = VIDEO_LAYOUT_STRETCH;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for the surface callbacks, so the display is handed to the player as soon as
        // the surface exists.
        getHolder().addCallback(this);
    }

    /**
     * The firmware's own player and picture manager are not part of this build.
     */
    public static boolean isSelnolixKKMediaPlayer() {
        return false;
    }

    public static boolean isSelnolixKKPictureManager() {
        return false;
    }

    public void setVideoPath(String path) {
        // Releases the previous player first, so only one MediaPlayer is held at a time and
        // mPrepared starts false for the new stream.
        stopPlayback();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Sizing is redone here because the ORIGIN mode needs the video size, which is
                // known only after preparation.
                setVideoLayout(mLayout);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPausing = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        // These listeners are copied when the player is built, so a setter called after
        // setVideoPath takes effect only for the next path.
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        // The surface may not exist yet; in that case surfaceCreated attaches it later.
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.e("cannot open " + path, e);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
            mPausing = false;
        }
    }

    public void pause() {
        if (mPrepared) {
            mPlayer.pause();
            mPausing = true;
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public boolean isPausing() {
        // Reports pausing only while the stream is prepared, so a released player is never
        // reported as paused.
        return mPrepared && mPausing;
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            // release() frees the native player, and nulling the field keeps the surface callbacks
            // from touching it.
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPausing = false;
    }

    /**
     * Sizes the view in its parent: the video's own size, the whole parent, or the largest 16:9
     * or 4:3 frame, always centred by the layout around it.
     */
    public void setVideoLayout(int layout) {
        mLayout = layout;
        // Before the view is attached or has layout params this returns early, but mLayout is
        // already stored for onPrepared to apply.
        View parent = (View) getParent();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (parent == null || lp == null) {
            return;
        }
        int width = parent.getWidth();
        int height = parent.getHeight();
        // ORIGIN with an unknown video size (0) falls past both branches and keeps the whole
        // parent, the same result as STRETCH.
        if (layout == VIDEO_LAYOUT_ORIGIN && getVideoWidth() > 0) {
            width = Math.min(width, getVideoWidth());
            height = Math.min(height, getVideoHeight());
        } else if (layout == VIDEO_LAYOUT_16_9 || layout == VIDEO_LAYOUT_4_3) {
            float ratio = layout == VIDEO_LAYOUT_16_9 ? 16f / 9 : 4f / 3;
            // Fits the largest frame of the ratio inside the parent. Example: 1920x1080 at 4:3
            // gives width 1440 and keeps 1080; 1280x1024 at 16:9 keeps 1280 and gives height 720.
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // If a player was built before the surface existed, it gets the display now.
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            // Detaches the player from the surface that is going away; playback keeps its state,
            // and the next surfaceCreated attaches it again.
            mPlayer.setDisplay(null);
        }
    }
}
