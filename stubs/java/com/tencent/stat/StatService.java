/*
 * Stand-in for the MTA statistics SDK (com.tencent.stat, not served by any registry): the called
 * members only; it reports nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
    /**
     * Always gives true and never throws, unlike the MTA SDK, which starts reporting here.
     */
    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        return true;
    }
}
