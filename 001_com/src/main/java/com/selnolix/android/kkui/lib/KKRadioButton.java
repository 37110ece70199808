/*
 * A radio-style checkable view drawn as a single filled circle. Its radius grows from 0 to
 * IN_SIDE_RADIUS when the view is checked and shrinks back when it is unchecked. setChecked starts
 * the matching animator before updating the checked state, and the animators' update callbacks
 * store the radius and redraw. toggle refuses to act while either animation runs, and the enter
 * and centre keys can only check the button, never uncheck it. The optional onCheckedListener
 * hears only transitions to checked.
 */
package com.selnolix.android.kkui.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;

/**
 * 自定义RadioButton
 */
public class KKRadioButton extends CompoundButton {

    //RadioButton宽高
    public static final int WIDTH = 40;

    //内圈半径
    public static final int IN_SIDE_RADIUS = 10;

    //颜色
    public static final int COLOR = Color.parseColor("#1493F6");

    //默认动画时长
    public static final int DEFAULT_DURATION = 250;

    //画笔
    private Paint mInCirclePaint;

    //内圈半径
    private int mInSideCircleRadius;

    //动画
    private ValueAnimator mToCheckedAnim;
    private ValueAnimator mToUnCheckedAnim;

    //监听
    private onCheckedListener mOnCheckedListener;

    public KKRadioButton(Context context) {
        super(context);
        init();
    }

    public KKRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KKRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

        // The animators are built before setChecked is reached; setChecked still null-checks them
        // because the CompoundButton constructor can call it before init runs.
        createAnim();

        setFocusable(true);
        setClickable(true);

        initPaint();

        // Starts at the final radius, so a button checked from its layout draws the full dot
        // without animating.
        mInSideCircleRadius = isChecked() ? IN_SIDE_RADIUS : 0;

        // Passing the current state makes the override's comparison fail, so no animation or
        // listener call happens during construction.
        setChecked(isChecked());
    }

    private void createAnim() {
        // Both animators hold integer radii, and the AccelerateInterpolator makes the dot change
        // slowly at first and faster toward the end of the 250 ms.
        mToCheckedAnim = ValueAnimator.ofInt(0, IN_SIDE_RADIUS);
        mToCheckedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mInSideCircleRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mToCheckedAnim.setInterpolator(new AccelerateInterpolator());
        mToCheckedAnim.setDuration(DEFAULT_DURATION);

        mToUnCheckedAnim = ValueAnimator.ofInt(IN_SIDE_RADIUS,0);
        mToUnCheckedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mInSideCircleRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mToUnCheckedAnim.setInterpolator(new AccelerateInterpolator());
        mToUnCheckedAnim.setDuration(DEFAULT_DURATION);
    }

    private void initPaint() {
        mInCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInCirclePaint.setColor(COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 40 x 40 size whatever the parent's measure specs allow; onDraw centres the dot in
        // it.
        setMeasuredDimension(WIDTH,WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of 0 draws nothing, which is how the unchecked state looks.
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,mInSideCircleRadius,mInCirclePaint);
    }


    @Override
    public void toggle() {
        if (mToCheckedAnim == null || mToUnCheckedAnim == null)
            return;
        // Ignoring clicks mid-animation stops a second toggle from starting the opposite animator
        // while the first one still writes the radius.
        if (mToCheckedAnim.isRunning() || mToUnCheckedAnim.isRunning())
            return;
        setChecked(!isChecked());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                handled = true;
                // Enter or centre only checks, as a radio button does; an already checked button
                // stays checked and the key is still consumed.
                if (!isChecked())
                    setChecked(true);
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void setChecked(boolean checked) {
        // Calls with the current state do nothing, so the animations and the listener fire once
        // per real change.
        if(isChecked() != checked) {
            if (checked) {
                if (mToCheckedAnim != null)
                    mToCheckedAnim.start();
                if (mOnCheckedListener != null)
                    mOnCheckedListener.onChecked(this);
            } else {
                if (mToUnCheckedAnim != null)
                    mToUnCheckedAnim.start();
            }
            super.setChecked(checked);
        }
    }

    public interface onCheckedListener{
        void onChecked(KKRadioButton v);
    }

    public void setOnCheckedListener(onCheckedListener onCheckedListener){
        this.mOnCheckedListener = onCheckedListener;
    }

}
