/*
 * Base class for plugin objects loaded from a plugin APK, carrying the metadata that
 * PlugManager.getObjectInPlug writes into it after construction. The setters are package-private,
 * so only code in this package fills it in. isHasUpdate then compares the installed APK's version
 * against the configured one.
 */
package com.selnolix.common.plugmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Plug implements IPlug {

    private static final String PLUG = "/Plug/";
    private String mName;
    private int mVersion;
    private int mNewVersion;
    private int mPriority;
    private boolean mDownloadable;

    @Override
    public String getName() {
        return mName;
    }

    void setName(String name) {
        mName = name;
    }

    @Override
    public int getVersion() {
        return mVersion;
    }

    public void setVersion(Context context) {
        // Gives the same path PlugHelper uses, the files directory plus "/Plug/" plus the name
        // plus ".apk". mName is part of the path, so setName has to run before this.
        String filePath = context.getFilesDir().getAbsolutePath() + PLUG;
        String plugPath = filePath + mName + ".apk";
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(plugPath, PackageManager.GET_ACTIVITIES);
        mVersion = info.versionCode;
    }

    @Override
    public int getNewVersion() {
        return mNewVersion;
    }

    void setNewVersion(int version) {
        mNewVersion = version;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    @Override
    public boolean isDownloadable() {
        return mDownloadable;
    }

    void setDownloadable(boolean downloadable) {
        mDownloadable = downloadable;
    }

    @Override
    public boolean isHasUpdate() {
        // The test is strictly greater: a new version of 3 against an installed 2 reports an
        // update, and equal versions do not.
        if (mNewVersion > mVersion) {
            return true;
        } else {
            return false;
        }
    }
}
