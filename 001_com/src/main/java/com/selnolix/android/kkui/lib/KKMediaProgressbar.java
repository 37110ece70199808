/*
 * Draws a media-style seek bar: a 6 px track, a secondary bar for a second value, the main
 * progress bar over it and a round knob at the progress end. Both values are longs clamped by
 * their setters, which redraw. onDraw maps each value to x as value/mMax of the usable width,
 * which is the width minus padding and the knob's 36 px diameter. This keeps the knob inside the
 * view at 0 and at max. The view listens to its own focus changes and draws a larger knob while
 * focused. Colours come from the MediaProgress attributes, with resource fallbacks.
 */
package com.selnolix.android.kkui.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class KKMediaProgressbar extends View implements android.view.View.OnFocusChangeListener {
    private final String TAG = "KKMediaProgressbar";

    // 自定义变量
    private long mProgress;
    private long mSecondProgress;
    private long mMax;
    private boolean mIsFocus = false;
    private int mBackgroundColor;
    private int mProgressColor;
    private int mSecondProgressColor;

    // 使用到变量的常数值
    private final int PROGRESS_HEIGHT = 6;
    private final int PROGRESS_CIRCLE_WIDTH = 36;
    private final int UNFOUCS_PROGRESS_CIRCLE_WIDTH = 24;
    private final int PROGRESS_INNERCIRCLE_WIDTH = 24;
    private final int UNFOUCS_PROGRESS_INNERCIRCLE_WIDTH = 12;

    private Context mContext = null;
    private Paint mPaint;

    public KKMediaProgressbar(Context context) {
        this(context, null);
    }

    public KKMediaProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKMediaProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initValues();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaProgress);
        mBackgroundColor = mTypedArray.getColor(R.styleable.MediaProgress_backgroundcolor, mContext.getResources()
                .getColor(R.color.default_background_color));
        mSecondProgressColor = mTypedArray.getColor(R.styleable.MediaProgress_secondprogresscolor, mContext
                .getResources().getColor(R.color.default_secondprogress_color));
        mProgressColor = mTypedArray.getColor(R.styleable.MediaProgress_progresscolor, mContext.getResources()
                .getColor(R.color.default_progress_color));
        mTypedArray.recycle();
    }

    private void initValues() {
        mMax = 100;
        mProgress = 0;
        mSecondProgress = 0;
        mPaint = new Paint();
        // The view is its own focus listener; a caller setting a different OnFocusChangeListener
        // replaces this one, and the knob then no longer changes size on focus.
        setOnFocusChangeListener(this);
    }

    public void setMax(long max) {
        // A new maximum does not re-clamp the current progress or secondary value, so set it
        // before them.
        mMax = max;
    }

    public void setProgress(long progress) {
        // Out-of-range values clamp: with max 100, -5 becomes 0 and 150 becomes 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > mMax) {
            progress = mMax;
        }
        mProgress = progress;
        invalidate();
    }

    public long getProgress() {
        return mProgress;
    }

    /**
     * 二級進度條
     * 
     * @param secondprogress
     */
    public void setSecondProgress(long secondprogress) {
        // Checked in this order: a value at or below the current progress snaps up to it (progress
        // 40, request 30 gives 40), then anything above max clamps to max. A negative value keeps
        // the old one but still redraws.
        if (secondprogress < 0) {
            // 负值忽略
        } else if (secondprogress <= mProgress) {
            mSecondProgress = mProgress;
        } else if (secondprogress > mMax) {
            mSecondProgress = mMax;
        } else {
            mSecondProgress = secondprogress;
        }
        invalidate();
    }

    public long getSecondProgress() {
        return mSecondProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width adds 36 to the spec's size; height is fixed at the knob diameter 36.
        int width = MeasureSpec.getSize(widthMeasureSpec) + PROGRESS_CIRCLE_WIDTH;
        int height = PROGRESS_CIRCLE_WIDTH;

        setMeasuredDimension(width, height);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        canvas.save();

        mPaint.setColor(mBackgroundColor);
        // The track starts and ends half a knob (18 px) in from the padded edges and is centred in
        // the 36 px knob band: with no padding it runs from y 15 to 21.
        float bakgroundLeftX = getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2;
        float bakgroundLeftY = getPaddingTop() + (PROGRESS_CIRCLE_WIDTH - PROGRESS_HEIGHT) / 2;
        float bakgroundRightX = getWidth() - getPaddingRight() - PROGRESS_CIRCLE_WIDTH / 2;
        float bakgroundRightY = getPaddingTop() + PROGRESS_CIRCLE_WIDTH / 2 + PROGRESS_HEIGHT / 2;

        RectF rectF = new RectF(bakgroundLeftX, bakgroundLeftY, bakgroundRightX, bakgroundRightY);
        canvas.drawRect(rectF, mPaint);

        canvas.restore();
        // 上面的是绘制背景

        // 绘制二级进度条
        canvas.save();
        mPaint.setColor(mSecondProgressColor);

        float secondProgressLeftX = getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2;
        // Example: width 436 and no padding, secondary 50 of 100 gives right = 18 + 0.5 * 400 =
        // 218.
        float secondProgressRightX =
                getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2 + ((float) mSecondProgress / (float) mMax)
                        * (getWidth() - getPaddingLeft() - getPaddingRight() - PROGRESS_CIRCLE_WIDTH);

        RectF mSecondProgressRectF =
                new RectF(secondProgressLeftX, bakgroundLeftY, secondProgressRightX, bakgroundRightY);
        canvas.drawRect(mSecondProgressRectF, mPaint);

        canvas.restore();

        // 绘制进度条
        canvas.save();
        // Drawn after the secondary bar, over the same start, so the secondary colour shows only
        // beyond the progress end.
        mPaint.setColor(mProgressColor);

        float progressLeftX = getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2;
        float progressRightX =
                getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2 + ((float) mProgress / (float) mMax)
                        * (getWidth() - getPaddingLeft() - getPaddingRight() - PROGRESS_CIRCLE_WIDTH);

        Log.d("Hfeng_test", "onDraw and progress = " + mProgress);
        RectF progressRectF = new RectF(progressLeftX, bakgroundLeftY, progressRightX, bakgroundRightY);
        canvas.drawRect(progressRectF, mPaint);

        canvas.restore();
        // 绘制进度条指示

        if (mIsFocus) {
            // 绘制最外层的圆环
            canvas.save();
            // Focused knob: stroke 6 and radius 15 put the translucent ring from 12 to 18 px out,
            // around a solid disc of radius 12, filling the 36 px band.
            int strokewidth = (PROGRESS_CIRCLE_WIDTH - PROGRESS_INNERCIRCLE_WIDTH) / 2;
            // Same x as the progress bar's right end, so the knob is centred on the progress edge.
            float center_x = getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2 + ((float) mProgress / (float) mMax)
                    * (getWidth() - getPaddingLeft() - getPaddingRight() - PROGRESS_CIRCLE_WIDTH);
            float center_y = getPaddingTop() + PROGRESS_CIRCLE_WIDTH / 2;
            float radius = PROGRESS_CIRCLE_WIDTH / 2 - strokewidth / 2;

            mPaint.setColor(mProgressColor);
            // Alpha is set after setColor, because setColor also replaces the alpha channel.
            mPaint.setAlpha(0x7d);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokewidth); // 圆环宽度

            canvas.drawCircle(center_x, center_y, radius, mPaint);

            canvas.restore();

            // 绘制中心圆
            canvas.save();
            // 下面是画实心半径为12像素的圆
            mPaint.setAlpha(0xff);
            // Resetting to FILL matters beyond this circle: the paint is shared, and without it
            // the next frame's rectangles would be drawn as outlines.
            mPaint.setStyle(Paint.Style.FILL);
            float radius_Inner = PROGRESS_INNERCIRCLE_WIDTH / 2;

            canvas.drawCircle(center_x, center_y, radius_Inner, mPaint);

            canvas.restore();
        } else {
            // 绘制最外层的圆环
            canvas.save();
            // Unfocused knob: stroke 6 and radius 9 give a ring from 6 to 12 px out, around a
            // solid disc of radius 6, inside the same 36 px band.
            int strokewidth = (UNFOUCS_PROGRESS_CIRCLE_WIDTH - UNFOUCS_PROGRESS_INNERCIRCLE_WIDTH) / 2;
            float center_x = getPaddingLeft() + PROGRESS_CIRCLE_WIDTH / 2 + ((float) mProgress / (float) mMax)
                    * (getWidth() - getPaddingLeft() - getPaddingRight() - PROGRESS_CIRCLE_WIDTH);
            float center_y = getPaddingTop() + PROGRESS_CIRCLE_WIDTH / 2;
            float radius = UNFOUCS_PROGRESS_CIRCLE_WIDTH / 2 - strokewidth / 2;

            mPaint.setColor(mProgressColor);
            mPaint.setAlpha(0x7d);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokewidth); // 圆环宽度

            canvas.drawCircle(center_x, center_y, radius, mPaint);

            canvas.restore();

            // 绘制中心圆
            canvas.save();
            // 下面是画实心半径为6像素的圆
            mPaint.setAlpha(0xff);
            mPaint.setStyle(Paint.Style.FILL);
            float radius_Inner = UNFOUCS_PROGRESS_INNERCIRCLE_WIDTH / 2;

            canvas.drawCircle(center_x, center_y, radius_Inner, mPaint);

            canvas.restore();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the flag changes here; the redraw reads it to choose the knob size.
        if (hasFocus) {
            Log.d(TAG, "View has foucs");
            mIsFocus = true;
            invalidate();
        } else {
            Log.d(TAG, "View has  no foucs");
            mIsFocus = false;
            invalidate();
        }
    }

}
