/*
 * Base activity for the main screen that logs each lifecycle step and reports page start, page
 * end, resume and pause to the analytics agent. It leaves two of the TextWatcher callbacks empty,
 * so subclasses only implement afterTextChanged.
 */
package com.selnolix.cloudsearch.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextWatcher;

import com.selnolix.common.sourcetools.Print;
import com.umeng.analytics.MobclickAgent;

public abstract class AbstractMainView extends Activity implements IMainView ,TextWatcher {

    @Override
    protected void onStart() {
        super.onStart();
        Print.d("activity", "onStart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Print.d("activity", "onNewIntent");
        // Storing the new intent makes getIntent return it, so the subclass's onResume sees a
        // search sent to an already running activity rather than the intent it first started with.
        setIntent(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();
        Print.d("activity", "on resume");
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
        Print.d("activity", "outside intent = " + getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Print.d("activity", "on pause");
        // This page end pairs with the page start in onResume, keyed by the same local class name.
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Print.d("activity", "onSaveInstanceState");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Print.d("activity", "on stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Print.d("activity", "on destroy");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Ignores every focus change; an instance exists so that audio focus can be requested and
     * abandoned with it.
     */
    protected static class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // do nothing
        }
    }
}
