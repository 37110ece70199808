/*
 * Starts ErrorActivity as soon as the service is created and then stops itself. It refuses binding
 * by returning null, and START_NOT_STICKY asks the system not to recreate it after a kill.
 */
package com.selnolix.cloudsearch.crashhandler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ListenCrashService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.v("dd", "TestServide:=======start service");
        Log.v("dd","TestServide:=======MySerivce onCreate pid:"+ android.os.Process.myPid());
        sendError("ddd");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("dd", "TestService:=====onStartCommand():start service success");
        return START_NOT_STICKY;
    }


    /**
     * 启动第二个Activity
     */
    public void sendError(String msgs) {

        Log.v("dd","call sendError()");
        Intent intent = new Intent(this, ErrorActivity.class);

            Log.v("dd","dddddd");
            // A service has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        Log.v("dd","starting second acitivity...");

        stopSelf();
    }
}
