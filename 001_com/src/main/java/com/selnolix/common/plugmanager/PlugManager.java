/*
 * Process-wide singleton that owns the plugin list and decides which APK each plugin runs from.
 * init must be called first. It points PlugHelper at the app's files directory, creates the Plug
 * and Temp directories, loads the default list into mPlugList and the name-keyed mPlugMap, then
 * runs autoConfig. Later calls look plugins up by name in mPlugMap.
 */
package com.selnolix.common.plugmanager;

import android.content.Context;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件管理
 */
public class PlugManager {
    public static final String PLUG = "/Plug";
    public static final String TEMP = "/Temp";

    private Context mContext;
    /**
     * Guards init so only the first call configures anything; later calls do nothing, even when
     * they pass another context.
     */
    private boolean isInit = false;
    private String mFilesPath;
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private Map<String, PlugInfo> mPlugMap = new HashMap<>();
    private List<PlugInfo> mPlugList = new ArrayList<>();

    private PlugManager() {
    }

    /**
     * 单例持有类
     */
    private static class InstanceHolder {
        private static final PlugManager INSTANCE = new PlugManager();
    }

    public static PlugManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化，获取所有插件信息
     *
     * @param context 上下文参数
     */
    public void init(Context context) {
        if (!isInit) {
            isInit = true;
            // The application context is kept rather than the caller's, so an Activity passed in
            // is not held by the singleton.
            mContext = context.getApplicationContext();
            mFilesPath = context.getFilesDir().getAbsolutePath();
            // This must come before buildDir and every other PlugHelper call, because they build
            // their paths from this prefix.
            PlugHelper.setFilesPath(mFilesPath);

            //建立目录
            PlugHelper.buildDir();

            //获取默认插件信息
            mPlugList = PlugHelper.getPlugList();

            for (PlugInfo plug : mPlugList) {
                mPlugMap.put(plug.getName(), plug);
            }

            autoConfig();
        }
    }

    /**
     * 插件自动配置
     */
    private synchronized void autoConfig() {
        // For each plugin, a pending copy in Temp is installed first. Only then is a downloadable
        // plugin with nothing in Plug filled from assets, so a Temp copy wins over the bundled
        // one.
        for (PlugInfo plug : mPlugList) {
            //若插件在临时文件夹存在，则校验MD5，并同步
            if (PlugHelper.isPlugInDir(TEMP, plug.getName())) {
                syncPlug(plug.getName());
            }
            //若插件可下载且在插件文件夹不存在，则用默认插件
            if (plug.isDownloadable() && !PlugHelper.isPlugInDir(PLUG, plug.getName())) {
                useDefault(plug.getName());
            }
        }
    }

    /**
     * 同步插件，校验MD5
     */
    public boolean syncPlug(String plugName) {
        boolean res = false;
        if (PlugHelper.checkMD5(plugName)) {
            // The installed files are removed before the copy, so a failed copy leaves no
            // installed APK until a later sync succeeds.
            PlugHelper.deletePlug(PLUG, plugName);
            res = PlugHelper.copyFromTemp(plugName);
            // A failed copy keeps the temp file, so the next sync tries again.
            if (!res) {
                return false;
            }
        }
        // Also reached when the MD5 check fails; in that case the temp copy is discarded and false
        // is returned.
        PlugHelper.deletePlug(TEMP, plugName);
        return res;
    }

    /**
     * 从assets目录拷贝插件
     */
    private boolean useDefault(String plugName) {
        return PlugHelper.copyFromAssets(mContext, plugName);
    }

    /**
     * 获取插件实例
     *
     * @param plugName   插件名称
     * @param className  获取对象的类名
     * @param paramTypes 构建参数类型
     * @param params     构建参数
     */
    public IPlug getObjectInPlug(String plugName, String className,
                                 @Nullable  Class[] paramTypes, @Nullable  Object[] params) {
        IPlug iPlug;
        // A disabled plugin yields null without its APK being touched.
        if (!mPlugMap.get(plugName).isEnable()){
            iPlug = null;
        } else {
            // The loaded class must implement IPlug, or this cast throws ClassCastException.
            iPlug = (IPlug) PlugHelper.getInstanceInPlug(
                    mContext, plugName, className, paramTypes, params);
            // Only Plug subclasses get metadata. The installed version comes from the APK itself
            // and the new version from the configured entry, so isHasUpdate compares the two.
            if (iPlug instanceof Plug) {
                ((Plug) iPlug).setName(plugName);
                ((Plug) iPlug).setVersion(mContext);
                ((Plug) iPlug).setNewVersion(mPlugMap.get(plugName).getVersion());
                ((Plug) iPlug).setPriority(mPlugMap.get(plugName).getPriority());
                ((Plug) iPlug).setDownloadable(mPlugMap.get(plugName).isDownloadable());
            }
        }
        return iPlug;
    }

    /**
     * 下载或更新插件
     *
     * @param plugName 插件名称
     */
    public void download(String plugName) {
        download(plugName, null);
    }

    /**
     * 下载或更新插件
     *
     * @param plugName 插件名称
     * @param listener 下载状态监听器
     */
    public void download(String plugName, DownloadListener listener) {
        // Non-downloadable plugins are ignored, and the listener, if any, is never called.
        if (mPlugMap.get(plugName).isDownloadable()) {
            PlugHelper.download(plugName, listener);
        }
    }

    /**
     * 插件删除
     *
     * @param plugName 插件名称
     */
    public void delete(String plugName) {
        PlugHelper.deletePlug(PlugManager.PLUG, plugName);
    }

    /**
     * 获取所有插件信息
     */
    public List<PlugInfo> getPlugsInfo() {
        // Returns the live list, not a copy; before init it is empty.
        return mPlugList;
    }

    /**
     * 插件下载、更新，回调函数
     */
    public interface DownloadListener {
        void success();

        void error();
    }
}
