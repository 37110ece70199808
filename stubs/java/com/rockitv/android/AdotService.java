/*
 * Stand-in for the video-parse SDK's background service (com.rockitv.android, not served by any
 * registry), which the OneDot plug-in starts: it does nothing.
 */
package com.rockitv.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdotService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
