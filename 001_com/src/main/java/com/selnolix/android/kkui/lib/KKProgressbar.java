/*
 * Draws a fixed-height horizontal bar whose filled share follows a long value out of mMax, and
 * moves the fill toward each new value with an animation instead of jumping. setProgress queues
 * accepted targets in mList, and startAnimation takes them one at a time, animating from
 * mLastProgress to mNextProgress. The end callback of each step moves mLastProgress forward and
 * starts the next queued step. Each animation frame writes mValue, reports it to the optional
 * listener and redraws, so onDraw only reads state that the animator sets.
 */
package com.selnolix.android.kkui.lib;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.LinkedList;

public class KKProgressbar extends View {

    private final String TAG = "DownLoadProgressbar";

    private Paint mPaint;

    private int mBackgroundColor;
    private int mProgressColor;
    /**
     * Fixed measured height of the bar in pixels, whatever height the layout asks for.
     */
    private static final int HEIGHT = 8;//px

    /**
     * Full-scale value: both the fill width and each step's duration are divided by it.
     */
    private long mMax = 100;
    /**
     * Value drawn right now; only the animator's update callback writes it, so it lags behind
     * setProgress.
     */
    private long mValue;
    /**
     * Where the next animation step starts; it moves to mNextProgress when a step ends.
     */
    private long mLastProgress;
    /**
     * Target of the current step, and the floor setProgress compares against while the queue is
     * empty.
     */
    private long mNextProgress;

    /**
     * Targets waiting to be animated, oldest first; while it is non-empty, its last element is the
     * floor for new values.
     */
    private LinkedList<Long> mList = null;
    /** The step animating now; a new progress waits in mList until it ends. */
    private ValueAnimator mAnimator;
    /**
     * Receives every animated value; it stays null until a non-null listener is set.
     */
    private onProgressUpdateListener mListener = null;

    public KKProgressbar(Context context) {
        this(context,null);
    }

    public KKProgressbar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public KKProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs before the attributes are read because it resets both colours to 0 and creates the
        // paint and the queue.
        initValues();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KKProgressbar);

        // Each colour falls back to the library's default colour resource when the layout gives
        // none.
        mBackgroundColor = typedArray.getColor(R.styleable.KKProgressbar_kkprogressbar_backgroundcolor,context.getResources().getColor(R.color.default_background_color));
        mProgressColor = typedArray.getColor(R.styleable.KKProgressbar_kkprogressbar_progresscolor,context.getResources().getColor(R.color.default_progress_color));
        typedArray.recycle();
    }

    private void initValues() {
        mPaint = new Paint();
        mNextProgress = 0;
        mLastProgress = 0;
        mBackgroundColor = 0;
        mProgressColor = 0;
        mList = new LinkedList<>();
    }

    public void setMax(long max)
    {
        mMax = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getPaddingLeft()+getWidth();
        float bottom = getPaddingTop()+getHeight();
        //绘制背景色
        RectF rectF = new RectF(left,top,right,bottom);
        // The background covers the whole bar first, so the progress rect drawn over it with the
        // same paint leaves the unfilled rest showing.
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(rectF, mPaint);
        canvas.restore();

        canvas.save();
        //绘制进度
        //设置画笔的颜色
        mPaint.setColor(mProgressColor);
        //画进度条
        right = (float)mValue/mMax*getWidth()+getPaddingLeft();
        rectF = new RectF(left,top,right,bottom);
        canvas.drawRect(rectF, mPaint);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,HEIGHT);
    }

    public void setOnProgressUpdateListener(onProgressUpdateListener listener)
    {
        // A null listener is ignored, so a listener, once set, cannot be removed this way.
        if(listener != null)
            mListener = listener;
    }

    /**
     * Values below the current target, or the last one queued, are logged and dropped; values
     * above mMax are clamped to mMax, then queued.
     */
    public void setProgress(long progress)
    {
        if(progress < (mList.isEmpty() ? mNextProgress : mList.getLast()))
        {
            Log.d(TAG,"Your progress size is smaller");
        }
        else
        {
            if(progress > mMax){
                Log.d(TAG,"Your progress size is bigger");
                progress = mMax;
            }
            // add appends at the tail and poll in startAnimation takes the head, so queued values
            // are animated in the order they came, each step forward from the last.
            mList.add(progress);
            // A running step takes the queued value when it ends, so only an idle bar starts one.
            if(mAnimator == null || !mAnimator.isStarted()) {
                startAnimation();
            }
        }
    }

    private void startAnimation()
    {
        // An empty queue ends the chain: the bar rests at mLastProgress until setProgress queues
        // more and finds the animator stopped.
        if(mList != null && mList.size() > 0)
        {
            mNextProgress = mList.poll();

            // Each step starts where the previous one ended, so the fill never jumps back.
            ValueAnimator anim = ValueAnimator.ofObject(new LongEvaluator(),mLastProgress,mNextProgress);
            mAnimator = anim;

            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long value = (long) animation.getAnimatedValue();
                    Log.d(TAG,"value = "+value);
                    mValue = value;
                    if(mListener != null)
                    {
                        // The listener is called on every frame with the interpolated value, not
                        // only with the queued targets.
                        mListener.getProgress(mValue);
                    }
                    invalidate();
                }
            });

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Moving mLastProgress before startAnimation makes the next step begin at the
                    // point where this step ended.
                    mLastProgress = mNextProgress;
                    startAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            //计算mLastProgress-mNextProgress幅值所占比例mMax的百分比，再乘上总时间5s即是执行时间
            int duration = (int) ((float) (mNextProgress - mLastProgress) / mMax * 5000);
            // Duration scales with the step's share of mMax: going from 20 to 70 with mMax 100
            // gives 50 / 100 * 5000 = 2500 ms, and an equal start and end gives 0 ms.
            anim.setDuration(duration);
            anim.start();
        }
    }

    //TypeEvalutor - Long
    class LongEvaluator implements TypeEvaluator<Long> {
        /**
         * Linear interpolation, truncated to long: start 20 and end 70 at fraction 0.5 give 45.
         */
        @Override
        public Long evaluate(float fraction, Long startValue, Long endValue) {
            long startFloat = startValue;
            long endFloat = endValue;
            return (long) (startFloat + (endFloat - startFloat) * fraction);
        }
    }

    /**
     * Called once per animation frame with the value just stored in mValue.
     */
    public interface onProgressUpdateListener{
        public void getProgress(long progress);
    }
}
