/*
 * A Switch that slides its thumb with its own animator and changes the checked state only when the
 * slide ends. toggle and the enter and centre keys call startAnim, which reads the thumb's travel
 * range and layout direction through ReflectionUtils and animates between the ends of that range.
 * Every frame writes the animated value into the Switch's mThumbPosition field by reflection and
 * redraws. The end callback flips isChecked, so code that reads the state during the slide still
 * sees the old one.
 */
package com.selnolix.android.kkui.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Switch;

/**
 * 自定义Switch
 */
public class KKSwitch extends Switch {
    public static final int DEFULT_DURATION = 300;

    private ValueAnimator mAnim;

    private Context mContext;


    public KKSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public KKSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public KKSwitch(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init(){
        createAnim();
        setChecked(isChecked());
    }

    private void createAnim() {
        // One animator is reused; startAnim gives it new int end points before each start.
        mAnim = new ValueAnimator();
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int pos = (int) animation.getAnimatedValue();
                ReflectionUtils.setFieldValue(KKSwitch.this, "mThumbPosition", pos);
                invalidate();
            }
        });
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Flipping the state here, rather than in toggle, keeps the thumb and the checked
                // state in step until the slide is done.
                setChecked(!isChecked());
            }
        });
    }

    private void startAnim(){
        boolean isChecked = isChecked();
        // Both are framework methods reached by name through reflection, and the casts expect them
        // to return an int and a boolean.
        int thumbScrollRange = (int) ReflectionUtils.invokeMethod(this, "getThumbScrollRange", null, null);
        boolean isLayoutRTL = (boolean) ReflectionUtils.invokeMethod(this,"isLayoutRtl",null,null);
        if (isLayoutRTL) {
            if (isChecked) {
                // In right-to-left layouts a checked switch slides from 0 to the full range, and
                // an unchecked one slides the other way.
                mAnim.setIntValues(0, thumbScrollRange);
                mAnim.start();
            } else {
                mAnim.setIntValues(thumbScrollRange, 0);
                mAnim.start();
            }
        } else {
            if (isChecked) {
                // Left-to-right travel is inset by 4 at each end: with a range of 60, a checked
                // switch slides from 56 to 4.
                mAnim.setIntValues(thumbScrollRange - 4, 4);
                mAnim.start();
            } else {
                mAnim.setIntValues(4, thumbScrollRange - 4);
                mAnim.start();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                handled = true;
                // The key starts the slide rather than changing the state, so the state changes
                // only when the slide ends.
                startAnim();
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public void toggle() {
        // Overriding toggle sends clicks through the same animation instead of an immediate state
        // change.
        startAnim();
    }
}
