/*
 * Static file and class-loading helpers behind PlugManager, all rooted at one shared files path
 * that setFilesPath must set before any other call. Plugins live as name.apk files in a Plug
 * directory, with a Temp directory for incoming copies. Installs go through copyPlug, which writes
 * into Plug from either the app's assets or Temp. getInstanceInPlug loads classes from an
 * installed APK with a DexClassLoader cached per plugin name, so later calls for the same plugin
 * reuse the first loader.
 */
package com.selnolix.common.plugmanager;

import android.content.Context;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件管理，内部工具类
 */
class PlugHelper {

    /**
     * Set by PlugManager.init; every path below is this prefix plus "/Plug" or "/Temp", then "/"
     * and the plugin name.
     */
    private static String mFilesPath;
    /**
     * Holds one loader per plugin name, created on the first instance request and kept for the
     * life of the process.
     */
    private static Map<String, DexClassLoader> mClassLoaderMap = new HashMap<>();

    static void setFilesPath(String filesPath) {
        mFilesPath = filesPath;
    }

    /**
     * 获取所有插件信息
     */
    static List<PlugInfo> getPlugList() {
        String plugJson = DefaultPlug.getPlugJson();
        return JSON.parseArray(plugJson, PlugInfo.class);
    }

    /**
     * 如果插件存放的目录不存在，则建立好目录
     *
     * @return 目录构建成功 或 目录已存在
     */
    static boolean buildDir() {
        boolean finish = true;
        String[] dirs = {PlugManager.PLUG, PlugManager.TEMP};
        // The loop keeps going after a failed mkdirs so the other directory is still attempted.
        // The result is false if either directory could not be created.
        for (String dir : dirs) {
            String dirPath = mFilesPath + dir;
            File tempDir = new File(dirPath);
            if (!tempDir.exists()) {
                if (!tempDir.mkdirs()) {
                    finish = false;
                }
            }
        }
        return finish;
    }

    /**
     * 插件是否存在
     */
    static boolean isPlugInDir(String dirName, String plugName) {
        String plugPath = mFilesPath + dirName + "/" + plugName + ".apk";
        boolean res = false;
        File dir = new File(mFilesPath + dirName);
        // A missing directory is created and reported as holding no plugin, without checking for
        // the file.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            File plug = new File(plugPath);
            if (plug.exists()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 校验插件MD5码，暂未实现
     */
    static boolean checkMD5(String plugName) {
        return true;
    }

    /**
     * 删除文件
     */
    static void deletePlug(String dir, String plugName) {
        String plugPath = mFilesPath + dir + "/" + plugName + ".apk";
        String md5Path = mFilesPath + dir + "/" + plugName + ".md5";
        String dexPath = mFilesPath + dir + "/" + plugName + ".dex";

        String[] filePathes = {plugPath, md5Path, dexPath};
        // Each of the three companion files is removed on its own; missing files and failed
        // deletes are ignored.
        for (String filePath : filePathes) {
            File file = new File(filePath);
            file.delete();
        }
    }

    /**
     * 从assets目录拷贝插件到插件目录
     */
    static boolean copyFromAssets(Context context, String plugName) {
        boolean finish = false;
        String apkName = plugName + ".apk";
        try {
            // The asset is looked up as the name plus ".apk" at the assets root. A missing asset
            // throws IOException and the method returns false.
            InputStream is = context.getAssets().open(apkName);
            finish = copyPlug(is, plugName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return finish;
    }

    /**
     * 从temp目录拷贝插件到插件目录
     */
    static boolean copyFromTemp(String plugName) {
        boolean finish = false;
        String newPlugPath = mFilesPath + PlugManager.TEMP + "/" + plugName + ".apk";
        try {
            File newPlug = new File(newPlugPath);
            InputStream is = new FileInputStream(newPlug);
            finish = copyPlug(is, plugName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return finish;
    }

    /**
     * 插件拷贝
     *
     * @param is       输入流
     * @param plugName 插件名称
     * @return 插件状态
     */
    private static boolean copyPlug(InputStream is, String plugName) {
        boolean finish = false;
        String plugPath = mFilesPath + PlugManager.PLUG + "/" + plugName + ".apk";
        try {
            File plug = new File(plugPath);
            // The FileOutputStream below truncates an existing file, so a copy replaces the
            // previous APK.
            plug.createNewFile();
            FileOutputStream fos = new FileOutputStream(plug);
            byte[] temp = new byte[1024];
            int i;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the i bytes actually read into the 1024-byte buffer.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            // Reached only after every byte is written and both streams are closed.
            finish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return finish;
    }

    /**
     * 下载插件信息，暂未实现
     */
    static void download(String plugName, PlugManager.DownloadListener listener) {
        if (listener != null) {
            listener.success();
            listener.error();
        }
    }

    /**
     * 获取插件实例对象
     *
     * @param context    上下文参数
     * @param plugName   插件名称
     * @param className  获取对象的类名
     * @param paramTypes 构建参数类型
     * @param params     构建参数
     * @return 构建实例对象
     */
    static Object getInstanceInPlug(Context context, String plugName, String className,
                                    @Nullable Class[] paramTypes,
                                    @Nullable Object[] params) {
        Object o = null;
        String plugPath = mFilesPath + PlugManager.PLUG;
        File plug = new File(plugPath + "/" + plugName + ".apk");
        if (plug.exists()) {

            DexClassLoader cl = mClassLoaderMap.get(plugName);
            if (cl == null) {
                // The Plug directory also serves as the optimized-code directory. The app's own
                // class loader is the parent, so plugin classes can resolve the app's types such
                // as IPlug.
                cl = new DexClassLoader(plug.toString(), plugPath,
                        null, context.getClassLoader());
                mClassLoaderMap.put(plugName, cl);
            }
            try {
                Class<?> cls = cl.loadClass(className);
                // Null paramTypes and params both mean the no-argument constructor. setAccessible
                // lets a non-public constructor be used.
                Constructor<?> con = cls.getDeclaredConstructor(paramTypes);
                con.setAccessible(true);
                o = con.newInstance(params);

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // The result is null when the APK is absent or any reflective step fails.
        return o;
    }
}
