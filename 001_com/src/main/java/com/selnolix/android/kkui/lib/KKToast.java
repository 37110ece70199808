/*
 * Builds toasts that show text in the library's kktoast layout, placed at the bottom centre, 72
 * pixels up from the edge. Each makeText overload resolves its text or string resource and fills
 * in a default duration where none is given. The CharSequence version then inflates the layout,
 * sets the text of its message TextView and applies the gravity, view and duration.
 */
package com.selnolix.android.kkui.lib;

import android.content.Context;
import androidx.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义Toast
 */
public class KKToast extends Toast {

    public KKToast(Context context) {
        super(context);
    }

    public static KKToast makeText(Context context, CharSequence text, int duration) {
        KKToast result = new KKToast(context);

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent, so the root's layout parameters are not applied.
        View v = inflater.inflate(R.layout.kktoast, null);
        // The layout must contain a TextView with the id message; otherwise tv is null.
        TextView tv = (TextView)v.findViewById(R.id.message);
        tv.setText(text);

        result.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 72);
        result.setView(v);
        result.setDuration(duration);

        return result;
    }

    public static KKToast makeText(Context context, CharSequence text) {
        // Overloads without a duration default to Toast.LENGTH_SHORT.
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static KKToast makeText(Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public static KKToast makeText(Context context, @StringRes int resId) {
        return makeText(context, context.getText(resId));
    }
}
