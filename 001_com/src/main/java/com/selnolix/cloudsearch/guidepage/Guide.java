/*
 * Shows one-time guide overlays. A singleton keeps a container view, the "guideRes" preferences
 * store and the app's version name. Callers run setContext first, since every other method uses
 * what it sets. Next comes init, which wipes all seen flags when the stored version differs from
 * the running one, then setGuide to pick a guide code and dismiss listener, then show. show adds a
 * GuidePageView to the container and puts the container in the window as a system alert, but only
 * the first time a code is asked for within one app version.
 */
package com.selnolix.cloudsearch.guidepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnolix.cloudsearch.R;

/**
 * 导航页
 */
public class Guide {

    // 导航容器
    private FrameLayout mGuideContainer;
    // SharedPreferences存储，按照版本号区分
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private Context mContext;
    // 当前所要展示的导航页的code
    private String mGuide;
    private OnDismissListener mOnDismissListener;  //只对遥控器取消的那一方起作用
    private String mVersion;

    private Guide() {
    }


    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class loading makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static final Guide INSTANCE = new Guide();
    }

    public static Guide getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds a fresh container from R.layout.guide on every call. If the package lookup fails, the
     * container and preferences are still set, but mVersion keeps its old value (null on a first
     * call).
     */
    public Guide setContext(Context context) {
        mContext = context;

        try {

            // 加载容器布局文件
            mGuideContainer = new FrameLayout(context);
            LayoutInflater.from(context).inflate(R.layout.guide, mGuideContainer);
            // 读取配置
            mSharedPreferences = context.getSharedPreferences("guideRes", 0);
            mEditor = mSharedPreferences.edit();
            //获取本地包管理器
            PackageManager manager = context.getPackageManager();
            // 获取package information
            PackageInfo    info    = manager.getPackageInfo( context.getPackageName(), 0);
            mVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return this;

    }


    // 初始化参数，区分App版本（每一版本显示新增功能）
    public void init() {

        String version = mSharedPreferences.getString("Version","");
        if(version.equals("")){
            mEditor.putString("Version",mVersion);
            mEditor.commit();
        } else if(!version.equals(mVersion)){
            // Editor.clear is applied before the puts of the same commit, so every guide flag goes
            // but Version survives. Stored "1.0" with running "1.1" leaves only Version=1.1, and
            // each guide shows once more.
            mEditor.clear();
            mEditor.putString("Version",mVersion);
            mEditor.commit();
        }

    }

    public Guide setGuide(String guide, OnDismissListener onDismissListener) {
        mGuide = guide;
        mOnDismissListener = onDismissListener;
        return this;
    }

    /**
     * 显示指定导航页
     */
    public void show() {

        // 判断是否需要某个导航页; while a guide shows, its container is in the window and a
        // later one is neither added nor marked seen, so it shows on a later call
        if (mGuideContainer.getParent() == null && isNeedGuide()) {
            // 自定义了导航View
            GuidePageView view = new GuidePageView(mContext,mGuide);
            view.setOnDismissListener(mOnDismissListener);

            // 需要添加
            mGuideContainer.addView(view);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = mContext.getResources().getDimensionPixelSize(R.dimen.screen_width) ;//宽度
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.screen_height);//高度

            wm.addView(mGuideContainer, params);
        }
    }

    /**
     * 是否需要导航页
     *
     * @return 是否需要
     */
    private boolean isNeedGuide() {
        // Reading the flag also sets it, so a guide counts as seen as soon as this returns true,
        // even if adding it to the window then fails.
        boolean isNeed = mSharedPreferences.getBoolean(mGuide, false);
        if (!isNeed) {
            mEditor.putBoolean(mGuide, true);
            mEditor.commit();
        }
        return !isNeed;

    }

    public interface OnDismissListener {
        // 按键取消导航页时回调，参数为触发取消的按键事件
        void onDismiss(KeyEvent event);
    }

}
