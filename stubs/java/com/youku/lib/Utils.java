/*
 * Stand-in for the YouKu library's Utils (not served by any registry): getGUID gives a stable id
 * of this device, from its Android id.
 */
package com.youku.lib;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class Utils {
    public static String getGUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).toString().replace("-", "");
    }
}
