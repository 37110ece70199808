/*
 * Logging facade that forwards to com.zt.lib.util.Print under the fixed tag cloudsearch, with
 * color output enabled once at class load. A message passed with a sub-tag is printed only after
 * setSubTagOn has registered that sub-tag.
 */
package com.selnolix.common.sourcetools;

import java.util.HashMap;
import java.util.Map;

public final class Print {
    public static final String DISPLAY = "display";
    public static final String ACTIVITY = "activity";
    public static final String SOURCE = "source";
    private static final String TAG = "cloudsearch";
    private static Map<String, Boolean> mSubTagOnOff;

    static {
        com.zt.lib.util.Print.setColorEnable(true);
        mSubTagOnOff = new HashMap<>();
    }

    private Print() {
    }

    public static void setEnable(boolean isEnable) {
        com.zt.lib.util.Print.setEnable(isEnable);
    }

    public static void setSubTagOn(String subTag) {
        // Sub-tags can only be switched on; nothing here removes one or sets it to false.
        mSubTagOnOff.put(subTag, true);
    }

    public static void d(Object msg) {
        com.zt.lib.util.Print.d(TAG, msg);
    }

    public static void d(String subTag, Object msg) {
        if (isSubTagOn(subTag)) {
            // The sub-tag decides whether the message prints but is not part of the output, which
            // still goes out under TAG.
            com.zt.lib.util.Print.d(TAG, msg);
        }
    }

    private static boolean isSubTagOn(String subTag) {
        return mSubTagOnOff.containsKey(subTag) && mSubTagOnOff.get(subTag);
    }

    public static void e(Exception e) {
        com.zt.lib.util.Print.e(e);
    }
}
