/*
 * Stand-in for the TV firmware's system manager: answers as a box without the KK server API, so the
 * app goes through the passport service.
 */
package com.selnolix.android.system;

import android.content.Context;

public class KKSystemManager {
    private static final KKSystemManager INSTANCE = new KKSystemManager();

    public static KKSystemManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupportKKServerAPI() {
        return false;
    }
}
