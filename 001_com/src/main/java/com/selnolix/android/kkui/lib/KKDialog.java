/*
 * Extends the platform AlertDialog and its Builder without adding behaviour; both constructors
 * pass the context straight to the platform classes.
 */
package com.selnolix.android.kkui.lib;

import android.app.AlertDialog;
import android.content.Context;

/**
 * KK风格的对话框
 */
public class KKDialog extends AlertDialog {

    protected KKDialog(Context context) {
        super(context);
    }

    /**
     * 标题、内容、确定和取消按钮，show()显示
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
