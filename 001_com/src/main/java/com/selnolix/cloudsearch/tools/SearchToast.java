/*
 * Shows a short toast from a string resource or text, using the application context so the toast
 * holds no activity.
 */
package com.selnolix.cloudsearch.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用内的提示
 */
public class SearchToast {
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
