/*
 * Application subclass that runs the app's startup sequence and tracks live activities. onCreate
 * stores the static instance first, installs the crash handler and lifecycle callbacks, and probes
 * KKSystemManager for server API support. That flag decides whether the passport service is bound.
 * It then starts Tencent MTA and Umeng analytics and initializes Guide, PlugManager, Config and
 * SourceController. onActivityCreated fills the activity list, onActivityDestroyed prunes it, and
 * exit walks it to finish each activity before killing the process.
 */
package com.selnolix.cloudsearch;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import com.selnolix.android.system.KKSystemManager;
import com.selnolix.cloudsearch.config.Config;
import com.selnolix.cloudsearch.crashhandler.CrashHandler;
import com.selnolix.cloudsearch.guidepage.Guide;
import com.selnolix.cloudsearch.provider.SearchException;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.plugmanager.PlugManager;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.passport.service.UserInfo;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class RootApp extends Application implements Application.ActivityLifecycleCallbacks{
    private static RootApp mApplication ;
    private List<Activity> activitys = new LinkedList<Activity>();
    /**
     * Written once in onCreate; keeps its default false when the probe throws, which makes
     * bindPassportService bind.
     */
    public static boolean isSupportKKServerAPI = false;

    // passport相关
    private ServiceConnection passPortConnection;
    /**
     * Set by the passport connection callback on the main thread; volatile so other threads see
     * the interface once it is set. Stays null until connected, and always null when the server
     * API is supported.
     */
    public static volatile UserInfo mUserInfo;

    public static RootApp getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Print.d("onCreate");
        // Assigned before the other steps so getApplication() already returns this instance while
        // they run.
        mApplication = this;
        initCrashListener();
        // Catching Throwable rather than Exception also covers Errors such as linkage failures;
        // the flag then stays false.
        try {
            isSupportKKServerAPI = KKSystemManager.getInstance(this).isSupportKKServerAPI();
        } catch (Throwable t) {
            Print.d(t);
        }
        //bind kk-passport
        bindPassportService();
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            Print.d(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SearchException ex = SearchException.getInstance();
        ex.setContext(getApplicationContext());
        //启动统计
        initMTAConfig(true);

        try {
            StatService.startStatService(this.getApplicationContext(), "", "2.0.2");
        } catch (MtaSDkException e) {
            e.printStackTrace();
        }
        // 设置为false，用友盟自带数据结构进行统计
        MobclickAgent.openActivityDurationTrack(false);

        Guide.getInstance().setContext(getApplicationContext()).init();
        PlugManager.getInstance().init(this);
        Config.getInstance().init();
        SourceController.getInstance().init(getApplicationContext());
    }


    private void initCrashListener() {
        final CrashHandler handler = CrashHandler.getInstance();
        handler.init(getApplicationContext());
        // Registered during startup so onActivityCreated records every activity from the first one
        // on, which exit relies on.
        registerActivityLifecycleCallbacks(this);

    }

    // 初始化统计配置
    private void initMTAConfig(boolean isDebugMode) {
        StatConfig.setReportEventsByOrder(true);

        // 关闭调试日志输出
        StatConfig.setDebugEnable(false);
        // 配置是否打开crash记录上报
        StatConfig.setAutoExceptionCaught(true);
        // 设置采用Batch上报策略
        StatConfig.setStatSendStrategy(StatReportStrategy.BATCH);

    }

    private void bindPassportService() {
        // Passport is bound, and its login broadcast sent, only when the server API is not
        // supported.
        if (!isSupportKKServerAPI) {
            passPortConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // toShortString gives "{package/class}"; any connected component whose name
                    // contains passport is accepted and others are ignored.
                    if (name.toShortString().contains("passport")) {
                        mUserInfo = UserInfo.Stub.asInterface(service);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // do nothing
                }
            };
            Intent intent = new Intent("com.selnolix.passport.service.USERINFO_SERVICE");
            // setPackage makes the intent explicit, which bindService requires for service intents
            // on Android 5.0 and later.
            intent.setPackage("com.selnolix.passport");
            bindService(intent, passPortConnection, Context.BIND_AUTO_CREATE);
            //data stat
            Intent it = new Intent("com.selnolix.passport.intent.action.KKSTATISTICTVLOG");
            // Sent on the same branch as the bind, so it goes out once per process start and only
            // when passport is bound.
            it.putExtra("BusinessId", 2400);
            it.putExtra("action", "login");
            sendBroadcast(it);
        }
    }


    /**
     * finish() only requests closing and onDestroy runs later, so the list is not changed while
     * this loop walks it; the process is killed right after.
     */
    public void exit() {
        for (Activity activity:activitys) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(activity != null){
            activitys.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the entry equal to the destroyed activity, so the list holds only live
        // activities and does not keep destroyed ones reachable.
        for (int i = 0; i < activitys.size(); i++) {
            Activity actiont  = activitys.get(i);
            if(actiont.equals(activity)){
                activitys.remove(i);
            }
        }
    }
}
