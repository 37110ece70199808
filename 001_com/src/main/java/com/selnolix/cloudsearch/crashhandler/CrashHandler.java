/*
 * Installs itself as the process-wide default handler for uncaught exceptions; on a crash it logs
 * the throwable, starts ListenCrashService and kills the current process. init must run before any
 * crash, since uncaughtException uses the context it stores.
 */
package com.selnolix.cloudsearch.crashhandler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 未捕获异常的处理：启动ListenCrashService（由它打开ErrorActivity），然后结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context mContext;

    private static final class InstanceHolder {
        /**
         * The holder class gives a lazily created singleton whose creation is made thread-safe by
         * class initialization.
         */
        private static final CrashHandler sInstance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.sInstance;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        // The application context is kept so that no activity stays referenced for the life of the
        // process.
        mContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        mContext.startService(new Intent(mContext, ListenCrashService.class));
        // The service start is requested before the kill, since nothing in this process runs
        // afterwards.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
