/*
 * Checkbox drawn by hand in a fixed 40 by 40 pixel area: a white rounded square that shrinks away
 * when checked, followed by a two-stroke hook, and the reverse when unchecked. init works out the
 * hook geometry, builds both animator sets and sets the drawing fields to match the current
 * checked state. setChecked ends any running animation, then starts the one for the new state; the
 * animator callbacks update mWhiteWidth, mRightLen and mCanDrawLine, which onDraw reads. A touch
 * release inside the view, or the centre or enter key, toggles the state.
 */
package com.selnolix.android.kkui.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;

public class KKCheckBox extends CompoundButton {

    /**
     * Durations in milliseconds of the square's shrink or growth and of the hook's drawing or
     * retraction.
     */
    public static final int DEFAULT_WHITE_DURATION = 80;
    public static final int DEFAULT_HOOK_DURATION = 550;
    /**
     * Side in pixels used both for measuring and for all drawing geometry.
     */
    private int mWidth = 40;

    /**
     * Side in pixels of the white square when fully shown.
     */
    public static final int IN_RECT_WIDTH = 28;
    public static final int STROKE_WIDTH = 3;
    private AnimatorSet mToCheckedAnim = null;
    private AnimatorSet mToUnCheckedAnim = null;
    private Paint mWhitePaint, mArcPaint;
    private RectF mWhiteRect;
    /**
     * Current side of the white square, from 0 to IN_RECT_WIDTH.
     */
    private int mWhiteWidth;
    /**
     * Full hook length when checked: the first stroke takes 7 of it and the second the rest.
     */
    private int radius;
    private int center_XY;
    private int mLine1_start_X, mLine1_start_Y;
    private int mLine2_start_X, mLine2_start_Y;
    /**
     * How much of the hook is drawn, from 0 to radius.
     */
    private int mRightLen;
    private boolean mCanDrawLine = false;
    private Context mContext;

    public KKCheckBox(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public KKCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * When this runs before init, as from a superclass constructor, the animator sets are still
     * null and the state changes without animation.
     */
    @Override
    public void setChecked(boolean checked) {
        Log.d("KKCheckBox", toString() + "-" + isChecked() + "-" + checked);
        // end() jumps a running animation to its final values and fires its end listeners, so a
        // new change starts from a settled state.
        if (mToCheckedAnim != null && mToCheckedAnim.isRunning()) {
            mToCheckedAnim.end();
        }
        if (mToUnCheckedAnim != null && mToUnCheckedAnim.isRunning()) {
            mToUnCheckedAnim.end();
        }
        if (isChecked() != checked) {
            if (checked) {                     if (mToCheckedAnim != null)
                    mToCheckedAnim.start();
            } else {
                if (mToUnCheckedAnim != null)
                    mToUnCheckedAnim.start();
            }
            super.setChecked(checked);
        }
    }

    /**
     * For the 40 px box the centre is 20; the first stroke starts at (9, 20) and the second at
     * (15, 26), as 22*35/100 is 7 in integer arithmetic.
     */
    private void init() {
        radius = 22;
        center_XY = mWidth / 2;
        mLine1_start_X = center_XY * 45 / 100;
        mLine1_start_Y = center_XY;
        mLine2_start_X = mLine1_start_X + radius * 35 / 100 - 1;
        mLine2_start_Y = mLine1_start_Y + radius * 35 / 100 - 1;

        createAnim();

        // Makes the drawing match the current checked value without animating.
        mWhiteWidth = isChecked() ? 0 : IN_RECT_WIDTH;
        mRightLen = isChecked() ? radius : 0;
        mCanDrawLine = isChecked();

        setFocusable(true);
        setClickable(true);

        mWhitePaint = new Paint();
        mWhitePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setColor(Color.WHITE);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStrokeWidth(3.0f);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mWhiteRect = new RectF();

        // Passes the current value, so nothing starts; it only ends any running animation.
        setChecked(isChecked());
    }
    /**
     * To checked, the square shrinks from 28 to 0 in 80 ms, then the hook grows from 0 to 22 in
     * 550 ms; to unchecked, the hook shrinks, then the square grows back. Each set's start
     * listener first resets the fields to the old state's full look.
     */
    private void createAnim() {

        ValueAnimator mWhiteZoomOutAnim = ValueAnimator.ofInt(IN_RECT_WIDTH, 0);
        mWhiteZoomOutAnim
            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mWhiteWidth = (Integer) animator.getAnimatedValue();
                        invalidate();
                    }
                });
        mWhiteZoomOutAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator) {

                    // The hook is shown only once the square is gone.
                    mCanDrawLine = true;
                }

            });
        mWhiteZoomOutAnim.setDuration(DEFAULT_WHITE_DURATION);

        ValueAnimator mHookOutAnim = ValueAnimator.ofInt(0, radius);
        mHookOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRightLen = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
        mHookOutAnim.setDuration(DEFAULT_HOOK_DURATION);

        mToCheckedAnim = new AnimatorSet();
        mToCheckedAnim.playSequentially(mWhiteZoomOutAnim, mHookOutAnim);
        mToCheckedAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mRightLen = 0;
                    mWhiteWidth = IN_RECT_WIDTH;
                    mCanDrawLine = false;
                }
            });

        ValueAnimator mWhiteFadeInAnim = ValueAnimator.ofInt(0, IN_RECT_WIDTH);
        mWhiteFadeInAnim
            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mWhiteWidth = (Integer) animator.getAnimatedValue();
                        invalidate();
                    }
                });
        mWhiteFadeInAnim.setDuration(DEFAULT_WHITE_DURATION);

        ValueAnimator mHookInAnim = ValueAnimator.ofInt(radius, 0);
        mHookInAnim
            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mRightLen = (Integer) animation.getAnimatedValue();
                        invalidate();
                    }
                });
        mHookInAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hook is hidden once fully retracted, before the square grows back.
                    mCanDrawLine = false;
                }
            });
        mHookInAnim.setDuration(DEFAULT_HOOK_DURATION);

        mToUnCheckedAnim = new AnimatorSet();
        mToUnCheckedAnim.playSequentially(mHookInAnim, mWhiteFadeInAnim);
        mToUnCheckedAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mRightLen = radius;
                    mWhiteWidth = 0;
                    mCanDrawLine = true;
                }
            });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's constraints and takes mWidth by mWidth pixels, matching the fixed
        // drawing geometry.
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Square centred in the view: at width 28 it spans 6 to 34 on each axis, and at 0 it has
        // no size.
        int left = mWidth / 2 - mWhiteWidth / 2;
        int top = mWidth / 2 - mWhiteWidth / 2;
        int right = mWidth / 2 + mWhiteWidth / 2;
        int bottom = mWidth / 2 + mWhiteWidth / 2;
        mWhiteRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mWhiteRect, 6, 6, mWhitePaint);

        if (mCanDrawLine) {
            // The threshold is 7 (22*35/100): below it only the first stroke grows, down and right
            // at 45 degrees from (9, 20).
            if (mRightLen < radius * 35 / 100) {
                canvas.drawLine(mLine1_start_X, mLine1_start_Y, mLine1_start_X
                    + mRightLen, mLine1_start_Y + mRightLen, mArcPaint);

            } else {
                // Past the threshold the first stroke is drawn in full to (16, 27), and the
                // remainder r grows the second stroke up and right from (15, 26); at mRightLen 22,
                // r is 15 and it ends at (30, 11).
                canvas.drawLine(mLine1_start_X, mLine1_start_Y, mLine1_start_X
                    + radius * 35 / 100, mLine1_start_Y + radius / 3,
                    mArcPaint);
                int r = mRightLen - radius * 35 / 100;
                canvas.drawLine(mLine2_start_X, mLine2_start_Y, mLine2_start_X
                    + r, mLine2_start_Y - r, mArcPaint);

            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // An ACTION_UP toggles only inside the view bounds and is reported as handled; it clears
        // the press and a pending long press, as the superclass does on a release. All other
        // touch actions go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            result = true;
            if (event.getX() >= 0 && event.getX() < getWidth()
                    && event.getY() >= 0 && event.getY() < getHeight()) {
                // The release never reaches the superclass, so its own release handling, including
                // performing a click, does not run; toggle makes the change.
                toggle();
            }
            setPressed(false);
            cancelLongPress();
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Centre and enter keys toggle on release and are consumed, so the superclass does not see
        // them.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
            || keyCode == KeyEvent.KEYCODE_ENTER) {
            toggle();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void toggle() {
        // CompoundButton.toggle flips the state through setChecked, so the matching animation
        // plays.
        super.toggle();
    }
}
