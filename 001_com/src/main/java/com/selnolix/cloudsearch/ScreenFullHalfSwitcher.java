/*
 * Singleton that slides one view between three horizontal positions (default, keyword and video)
 * and resizes the keyword panel to match. switchTo drops pending moves, posts a message to a
 * main-looper handler that animates the sliding view's translationX, and records the new state.
 * Entering keyword narrows the keyword panel by a fixed distance, and returning to default widens
 * it again; isExtension tracks which of the two applies. The views are held weakly and must be set
 * through the setters before switchTo. Each move to video asks Guide for a tip whose dismissal
 * returns to default and shows a second tip, which goes back to video.
 */
package com.selnolix.cloudsearch;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.cloudsearch.displays.videodisplayer.VideoFragment;
import com.selnolix.cloudsearch.guidepage.Guide;

import java.lang.ref.WeakReference;

public final class ScreenFullHalfSwitcher implements ValueAnimator.AnimatorUpdateListener {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_KEYWORD = 1;
    public static final int STATE_VIDEO = 2;
    /**
     * Applied as negative translationX in pixels, so larger values slide the view further left:
     * 780 for keyword, 1525 for video.
     */
    private static final float COORDINATE_DEFAULT = 0;
    private static final float COORDINATE_KEYWORD = 780;
    private static final float COORDINATE_VIDEO = 1525;
    private static final int DURATION_MS = 200;     //the duration of view animator;

    private final int KEYWORD_SCALED_DISTANCE = 400; // unit is px

    /**
     * True while the keyword panel has its full width; flipping it on each shrink or grow keeps
     * the two animations alternating, so the width never drifts by more than one
     * KEYWORD_SCALED_DISTANCE.
     */
    private boolean isExtension = true;
    private Handler mSwitcher;
    private int mState;//分别表示3个状态=0,1,2
    private WeakReference<View> mViewToSwitchRef;//滑动的视图
    private WeakReference<View> mScaleSwitchRef;//最左侧放大的视图
    private WeakReference<VideoFragment> mVideoFragmentRef;
    /**
     * Last width animation started; getWidth ends it if it is still running.
     */
    private ValueAnimator mWidthAnimator;



    /**
     * Static, so it holds no outer reference; the view arrives as msg.obj. Using the main looper
     * means animations start on the UI thread whichever thread calls switchTo.
     */
    private static final class SwitchHandler extends Handler {
        static final int MSG_TO_DEFAULT = 0;
        static final int MSG_TO_KEYWORD = 1;
        static final int MSG_TO_VIDEO   = 2;

        SwitchHandler()
        {
            super(Looper.getMainLooper());
        }
        
        @Override
        public void handleMessage(final Message msg) {
            final View toSwitcher = (View)msg.obj;
            float endX = 0;//endX起始为0
            switch (msg.what) {
            case MSG_TO_DEFAULT:
                endX = -COORDINATE_DEFAULT;
                break;
            case MSG_TO_KEYWORD:
                endX = -COORDINATE_KEYWORD;
                break;
            case MSG_TO_VIDEO:
                endX = -COORDINATE_VIDEO;
                // Goes through the singleton because this static class has no outer instance; it
                // runs when the message is handled, not when switchTo posts it.
                ScreenFullHalfSwitcher.getInstance().collectionTips();
                break;
            // An unknown what leaves endX at 0, the same target as MSG_TO_DEFAULT.
            default:
                break;
            }

            // With a single value the animator starts from the view's current translationX, so an
            // interrupted move continues from where it stopped.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(toSwitcher, "translationX", endX);
            animator.setDuration(DURATION_MS).start();
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static final class InstanceHolder {
        private static ScreenFullHalfSwitcher sInstance = new ScreenFullHalfSwitcher();
    }

    private ScreenFullHalfSwitcher() {
        mSwitcher = new SwitchHandler();
        mState = STATE_DEFAULT;
    }
    
    public static ScreenFullHalfSwitcher getInstance()
    {
        return InstanceHolder.sInstance;
    }
    
    /**
     * Held weakly so the switcher does not keep a finished screen's views alive; once cleared,
     * get() returns null.
     */
    public void setViewToSwitch(final View view)
    {
        if (null == view) {
            throw new IllegalArgumentException("switch view should not null");
        }
        mViewToSwitchRef = new WeakReference<View>(view);
    }
    
    public void setKeywordFragmentView(View view) {
        if (null == view) {
            throw new IllegalArgumentException(" view should not null");
        }
        mScaleSwitchRef = new WeakReference<View>(view);
    }

    public void setVideoFragment(VideoFragment videoFragment) {
        if (null == videoFragment) {
            throw new IllegalArgumentException(" VideoFragment should not null");
        }
        mVideoFragmentRef = new WeakReference<VideoFragment>(videoFragment);
    }
    
    public int getState()
    {
        return mState;
    }
    
    public void switchTo(final int state)
    {
        // A repeated request for the current state is ignored, so no tip or width animation is
        // triggered again.
        if (state == mState) {
            return;
        }
        //去除所有没执行的操作
        removeOldMessage();
        switch (state) {
            case STATE_DEFAULT:
                sendNewMessage(SwitchHandler.MSG_TO_DEFAULT);
                //向右移动了KEYWORD_SCALED_DISTANCE的距离
                if (!isExtension) {
                    keywordFragmentExtension();
                    isExtension = true;
                }
                break;
            case STATE_KEYWORD:
                sendNewMessage(SwitchHandler.MSG_TO_KEYWORD);
                if (isExtension) {//如果没有向左移动
                    keywordFragmentSystole();
                    isExtension = false;
                }
                break;
            case STATE_VIDEO:

                // Video is refused while the fragment reports empty; mState is kept, and since
                // pending moves were already removed, the view stays where the last started
                // animation puts it.
                if (mVideoFragmentRef.get().isEmpty()) {
                    return;
                }
                mVideoFragmentRef.get().requestDefaultFocus();
                sendNewMessage(SwitchHandler.MSG_TO_VIDEO);
                break;
            default:
                break;
        }
        
        // Recorded as soon as the move is posted, before its animation has run.
        mState = state;
    }

    private void removeOldMessage()
    {
        mSwitcher.removeMessages(SwitchHandler.MSG_TO_DEFAULT);
        mSwitcher.removeMessages(SwitchHandler.MSG_TO_KEYWORD);
        mSwitcher.removeMessages(SwitchHandler.MSG_TO_VIDEO);
    }
    
    private void sendNewMessage(final int what)
    {
        // The view is read from the weak reference when the message is posted, not when it is
        // handled.
        mSwitcher.obtainMessage(what, mViewToSwitchRef.get()).sendToTarget();
    }

    /**
     * Example: keyword to video leaves isExtension false; dismissing this tip switches to default,
     * which widens the panel and sets it true, then shows the location tip.
     */
    private void collectionTips() {
        Guide.getInstance().setGuide("Collection_Tips",
                new Guide.OnDismissListener() {
                    @Override
                    public void onDismiss(KeyEvent event) {
                        ScreenFullHalfSwitcher.this.switchTo(ScreenFullHalfSwitcher.STATE_DEFAULT);
                        collectionLocationTips();
                    }
                })
                .show();
    }

    private void collectionLocationTips() {
        Guide.getInstance().setGuide("Collection_Location_Tips",
                new Guide.OnDismissListener() {
                    @Override
                    public void onDismiss(KeyEvent event) {
                        // switchTo does not resize the panel for video, so the shrink that the
                        // default step undid is repeated here.
                        ScreenFullHalfSwitcher.this.switchTo(ScreenFullHalfSwitcher.STATE_VIDEO);
                        if (isExtension) {//如果没有向左移动
                            //while video play state, need systole video view.
                            keywordFragmentSystole();
                            isExtension = false;
                        }
                    }
                }).show();
    }

    /**
     * Example: a 1000 px panel animates to 600 px; keywordFragmentExtension then takes it from 600
     * back to 1000.
     */
    private void keywordFragmentSystole() {
        // Starts from the panel's width, so the target is relative to it.
        final ValueAnimator animator = ValueAnimator.ofInt(getWidth(), getWidth() - KEYWORD_SCALED_DISTANCE);
        setAnimator(animator);
    }

    private void keywordFragmentExtension() {
        final ValueAnimator animator = ValueAnimator.ofInt(getWidth(), getWidth() + KEYWORD_SCALED_DISTANCE);
        setAnimator(animator);
    }

    /**
     * Stored so a later getWidth can end it; every frame reaches onAnimationUpdate through this
     * switcher.
     */
    private void setAnimator(final ValueAnimator animator) {
        mWidthAnimator = animator;
        animator.setTarget(getKeywordFragment());
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // Each animated int becomes the panel's layout width, and setLayoutParams makes it lay out
        // again.
        final int value = (Integer)animation.getAnimatedValue();
        final ViewGroup.LayoutParams lp = getKeywordFragment().getLayoutParams();
        lp.width = value;
        getKeywordFragment().setLayoutParams(lp);
    }

    private View getKeywordFragment() {
        return mScaleSwitchRef.get();
    }

    /**
     * A width animation still running is ended first, so the next one starts from the width it
     * was heading for, which its last frame has set in the layout params.
     */
    private int getWidth() {
        if (mWidthAnimator != null && mWidthAnimator.isRunning()) {
            mWidthAnimator.end();
        }
        final ViewGroup.LayoutParams lp = getKeywordFragment().getLayoutParams();
        // Zero or negative layout widths (MATCH_PARENT is -1, WRAP_CONTENT is -2) fall back to the
        // view's measured width.
        return lp.width > 0 ? lp.width : getKeywordFragment().getWidth();
    }
}
