/*
 * Adds focus-frame coordination to a ListView hosted in a KKActivity. Whenever the list handles a
 * key press, it asks the activity to move and resize its focus block onto the list. It passes
 * along a listener that hands focus back to the list once the frame animation ends. In any other
 * context the listener stays null and key handling is plain ListView behaviour.
 */
package com.selnolix.android.kkui.lib;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class KKListView extends ListView {
    /**
     * Stays null unless the context is a KKActivity, and is only read on that same path in
     * onKeyDown.
     */
    private KKActivity.KKFocusAnimatorListener kkFocusAnimatorListener = null;

    public KKListView(Context context) {
        super(context);
        if (context instanceof KKActivity) {
            initKKFocusAnimatorListener();
        }
    }

    public KKListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof KKActivity) {
            initKKFocusAnimatorListener();
        }
    }

    public KKListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof KKActivity) {
            initKKFocusAnimatorListener();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KKListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (context instanceof KKActivity) {
            initKKFocusAnimatorListener();
        }
    }

    private void initKKFocusAnimatorListener() {
        kkFocusAnimatorListener = new KKActivity.KKFocusAnimatorListener() {
            @Override
            public void onAnimationStart(View focus, Animator animation) {
            }

            @Override
            public void onAnimationEnd(View focus, Animator animation) {
                // 焦点框动画结束后列表重新获取焦点
                KKListView.this.requestFocus();
            }

            @Override
            public void onAnimationCancel(View focus, Animator animation) {
            }

            @Override
            public void onAnimationRepeat(View focus, Animator animation) {
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = super.onKeyDown(keyCode, event);
        // Only key presses the ListView consumed, such as a selection move, trigger the
        // focus-block update; unhandled keys pass through, and the list's own result is returned
        // either way.
        if (ret) {
            if (getContext() instanceof KKActivity) {
                ((KKActivity)getContext()).reviseFocusBlockPositionAndSize(this, kkFocusAnimatorListener);
            }
        }
        return ret;
    }
}
