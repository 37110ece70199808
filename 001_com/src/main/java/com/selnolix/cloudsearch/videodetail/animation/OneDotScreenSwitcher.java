/*
 * Slides a view up or down by animating its translationY to one of three fixed offsets (0, -440 or
 * -210) over 200 ms. When switchTo gets a new state, it clears pending messages and posts one
 * whose what code is that state to a handler on the main looper. The handler maps the code to an
 * offset and starts an ObjectAnimator on the view carried in the message. The view is held weakly
 * and read when the message is built, so setViewToSwitch should be called before switchTo;
 * otherwise the message carries null.
 */
package com.selnolix.cloudsearch.videodetail.animation;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.selnolix.common.sourcetools.Print;

import java.lang.ref.WeakReference;

public class OneDotScreenSwitcher {

    public static final int STATE_DEFAULT = 0;
    /**
     * State codes double as message what codes, so they must stay equal to the MSG_ constants in
     * SwitchHandler (0, 3 and 5).
     */
    public static final int OneDot_VIDEO_STATE_UP = 3;
    public static final int OneDot_VIDEO_STATE_UP_FILE = 5;

    private Handler mSwitcher;
    private WeakReference<View> mViewToSwitchRef;
    private int mState;

    private static final float COORDINATE_DEFAULT = 0.0f;
    /**
     * Distances the view is moved upward, in translationY units (pixels); the handler negates
     * them.
     */
    private static final float COORDINATE_SUGGESTION_VIDEO = 440.0f;
    private static final float COORDINATE_SUGGESTION_VIDEO_FILE = 210.0f;

    private static final int DURATION_MS = 200;

    private static OneDotScreenSwitcher sInstance;

    public static OneDotScreenSwitcher getInstance(){
        return sInstance = new OneDotScreenSwitcher();
    }
    private OneDotScreenSwitcher() {
        mSwitcher = new SwitchHandler();
        mState = STATE_DEFAULT;
    }

    public void setViewToSwitch(View view) {
        if (view == null) {
            throw new IllegalArgumentException("switch view should not null");
        }
        mViewToSwitchRef = new WeakReference<>(view);
    }

    public int getState() {
        return mState;
    }

    public void switchTo(int state) {
        Log.d("mumu","switchTo: "+state+"old state: "+mState);
        // Only a change of state does anything. An unknown code posts nothing but is still stored
        // in mState, so repeating that code later is ignored.
        if (state != mState) {
            // Drops a switch that is queued but not yet handled, so an older target cannot animate
            // after the newer one.
            removeOldMessage();
            switch (state) {
                case STATE_DEFAULT:
                    sendNewMessage(OneDotScreenSwitcher.STATE_DEFAULT);
                    break;
                case OneDot_VIDEO_STATE_UP:
                    sendNewMessage(OneDotScreenSwitcher.OneDot_VIDEO_STATE_UP);
                    break;
                case OneDot_VIDEO_STATE_UP_FILE:
                    sendNewMessage(OneDotScreenSwitcher.OneDot_VIDEO_STATE_UP_FILE);
                    break;
            }
            mState = state;
        }
    }

    private void removeOldMessage() {
        mSwitcher.removeMessages(OneDotScreenSwitcher.STATE_DEFAULT);
        mSwitcher.removeMessages(OneDotScreenSwitcher.OneDot_VIDEO_STATE_UP);
        mSwitcher.removeMessages(OneDotScreenSwitcher.OneDot_VIDEO_STATE_UP_FILE);
    }

    private void sendNewMessage(int newState) {
        // The weak reference is resolved here, when the message is built, so the message holds the
        // view strongly until it is delivered.
        mSwitcher.obtainMessage(newState,
                mViewToSwitchRef == null ? null : mViewToSwitchRef.get()).sendToTarget();
    }

    private static final class SwitchHandler extends Handler {

        /**
         * These must equal the state constants, because sendNewMessage uses the state itself as
         * msg.what.
         */
        static final int MSG_TO_DEFAULT = 0;
        static final int MSG_OneDot_VIDEO_STATE_UP = 3;
        static final int MSG_OneDot_VIDEO_STATE_UP_FILE = 5;

        SwitchHandler(){
            // Bound to the main looper, so the animator always starts on the UI thread, whichever
            // thread calls switchTo.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            Print.d("LL_9 "+view);
            float animaValue;
            switch (msg.what) {

                case MSG_TO_DEFAULT:
                    animaValue = COORDINATE_DEFAULT;
                    break;
                case MSG_OneDot_VIDEO_STATE_UP:
                    // A negative translationY moves the view up, here by 440 from its laid-out
                    // position.
                    animaValue = -COORDINATE_SUGGESTION_VIDEO;
                    break;
                case MSG_OneDot_VIDEO_STATE_UP_FILE:
                    animaValue = -COORDINATE_SUGGESTION_VIDEO_FILE;
                    break;
                // switchTo never posts other codes; any other what falls back to the resting
                // position.
                default:
                    animaValue = COORDINATE_DEFAULT;
                    break;
            }
            ObjectAnimator.ofFloat(view,"translationY",animaValue)
                    .setDuration(DURATION_MS).start();
        }
    }
}
