/*
 * Declares what an activity may call on its player screen. These calls show loading details, take
 * a parsed video or its parse errors, pick an episode, source or play item, drive playback, and
 * register prepared, completion and error listeners.
 */
package com.selnolix.onlineplayer.base;

import android.media.MediaPlayer;

import com.selnolix.onlineplayer.data.VideoInfo;
import com.selnolix.onlineplayer.ui.MovieFragment;

/**
 * The player screen as its activity drives it.
 */
public interface IMoviePlayer {
    void setLoadingViewInfo(String title, String source, String playurl);

    void setVideoPath(String path);

    void setData(int start, VideoInfo videoInfo);

    void ParseVideoInfoError(VideoInfo videoInfo);

    void ParseSourceError(int page, VideoInfo videoInfo);

    void setPlayPath(Object id, String path);

    MediaItem getPlayItem();

    void seekTo(int msec);

    void setEpisode(int episode);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    /**
     * Two forms of play: by index, or by a MediaItem given directly.
     */
    void play(int item);

    void play(MediaItem mediaItem);

    void getVideoInfo(String path);

    void setVideoSource(String source);

    void setRequestData(MovieFragment.RequestData requestData);

    void pause();

    void resume();

    void stop();

    void seek(int pos);

    void forward();

    void backward();

    /**
     * The prepared and error listeners are the MediaPlayer types, but completion goes through
     * MovieFragment's own listener type.
     */
    void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

    void setOnCompletionListener(MovieFragment.OnVideoCompletionListener l);

    void setOnErrorListener(MediaPlayer.OnErrorListener l);
}
