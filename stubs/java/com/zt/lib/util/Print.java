/*
 * Working replacement of the outside helper library com.zt.lib.util.Print (not served by any
 * registry): the members the app calls, over android.util.Log.
 */
package com.zt.lib.util;

import android.util.Log;

public final class Print {
    private static boolean sEnable = true;

    private Print() {
    }

    /** Colour codes are a console feature; Log has none, so this only keeps the call working. */
    public static void setColorEnable(boolean enable) {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, Object msg) {
        if (sEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(Exception e) {
        Log.e("Print", String.valueOf(e), e);
    }
}
