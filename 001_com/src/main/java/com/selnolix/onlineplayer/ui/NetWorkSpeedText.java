/*
 * Shows the device's download speed as a TextView label in KB/s. A self-reposting runnable,
 * started by the constructor and stopped by quit(), reads the total received byte count, shows the
 * growth since the last read, and keeps that count for the next read.
 */
package com.selnolix.onlineplayer.ui;

import android.content.Context;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the download speed of the device, renewed every second until quit().
 */
public class NetWorkSpeedText extends TextView {
    private static final int INTERVAL_MS = 1000;
    /**
     * The baseline is read when the view is built, so the first label covers the first second
     * after construction.
     */
    private long mLastBytes = TrafficStats.getTotalRxBytes();
    private boolean mQuit;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            // Stops any run that is already under way when quit() is called, so it does not post
            // itself again.
            if (mQuit) {
                return;
            }
            long bytes = TrafficStats.getTotalRxBytes();
            // Example: if the count grew from 10,000,000 to 12,097,152 bytes, 2,097,152 / 1024
            // shows "2048KB/s". If the count drops, max(0, …) shows 0 instead of a negative speed.
            setText(Math.max(0, bytes - mLastBytes) / 1024 + "KB/s");
            mLastBytes = bytes;
            postDelayed(this, INTERVAL_MS);
        }
    };

    public NetWorkSpeedText(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDelayed(mUpdate, INTERVAL_MS);
    }

    public void quit() {
        mQuit = true;
        removeCallbacks(mUpdate);
    }
}
