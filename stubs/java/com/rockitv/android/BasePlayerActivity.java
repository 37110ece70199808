/*
 * Stand-in for the video-parse SDK's player activity (com.rockitv.android, not served by any
 * registry). It parses nothing: a web URL is handed back as its own play URL, later on the UI
 * thread; an empty URL fails.
 */
package com.rockitv.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class BasePlayerActivity extends Activity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void startParse(final String webUrl, int definition) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(webUrl)) {
                    onVideoParseFail(webUrl);
                } else {
                    onVideoParseOk(webUrl, webUrl, webUrl, "");
                }
            }
        });
    }

    public void startSeekTo(int msec, int type, boolean prepared) {
        onVideoSeekTo(msec);
    }

    protected abstract void onHlsBuffering(String rate);

    protected abstract void onHlsPause();

    protected abstract void onHlsResume();

    protected abstract void onVideoPageChange(String webUrl);

    protected abstract void onVideoParseFail(String webUrl);

    protected abstract void onVideoParseOk(String originalUrl, String playUrl, String current,
                                           String resolution);

    protected abstract void onVideoSeekTo(int msec);
}
