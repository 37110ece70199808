/*
 * Turns view events into model calls. Input changes lead to clearing, a length warning or a
 * keyword search, and external intents fill the input. Back presses step from the video state to
 * the keyword state to the default state, and in the default state they exit only on a second
 * press. A Handler on the main looper clears the exit flag after two seconds.
 */
package com.selnolix.cloudsearch.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;

import com.selnolix.cloudsearch.RootApp;
import com.selnolix.cloudsearch.ScreenFullHalfSwitcher;
import com.selnolix.cloudsearch.tools.Const;
import com.umeng.analytics.MobclickAgent;

public class MainViewPresenter {
    private IMainView mView;
    private MainViewModel mModel;
    private Handler mHandler;
    private boolean mEnterBack;

    public MainViewPresenter(IMainView view) {
        mView = view;
        mModel = new MainViewModel();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Empty input stops both publishers and shows hot searches. Over-length input only warns, and
     * the view's shortened text comes back through here. Otherwise a keyword search runs and an
     * analytics event records the text.
     */
    void handleInputTextChange(Editable s) {
        if (s.toString().isEmpty()) {
            mModel.stopSearch();
            mView.onInitialEmpty();
        } else if (mModel.isInitialLengthMax(s)){
            mView.onInitialLengthMax(s);
        } else {
            searchKeyword(s.toString());
            MobclickAgent.onEvent(RootApp.getApplication(),"StartSearch", Const.UMeng.searchMap(s.toString()));
        }
    }

    void searchKeyword(String initial) {
        mModel.searchKeyword(initial, mView.getKeywordNotifier());
    }

    public void searchVideo(String keyword) {
        mModel.searchVideo(keyword, mView.getVideoNotifier());
    }

    /**
     * Only a non-empty keyword is shown; putting it into the input triggers afterTextChanged and
     * so a keyword search.
     */
    void handleSearchIntent(Intent intent) {
        if (mModel.isFromOtherApp(intent)) {
            String initial = mModel.getKeyWordsFromIntent(intent);
            if (!"".equals(initial)){
                mView.showInitialPassByOtherApp(initial);
            }
        }
    }

    void handleBackKey() {
        int state = ScreenFullHalfSwitcher.getInstance().getState();
        switch (state) {
            // STATE_DEFAULT exits on a second back press within 2000 ms; the first press arms
            // mEnterBack and shows a hint.
            case ScreenFullHalfSwitcher.STATE_DEFAULT:
                // A second back press within 2 seconds exits
                if (mEnterBack) {
                    mView.exit();
                } else {
                    // Removing any pending reset before posting keeps one timer: a press at 0 ms
                    // arms the flag, a press at 1500 ms exits, and a press at 2500 ms only arms it
                    // again.
                    mHandler.removeCallbacks(rResetExitFlag);
                    mHandler.postDelayed(rResetExitFlag, 2000);

                    mEnterBack = true;
                    mView.showHintBeforeExit();
                }
                break;
            case ScreenFullHalfSwitcher.STATE_KEYWORD:
                mView.switchToDefault();
                break;
            case ScreenFullHalfSwitcher.STATE_VIDEO:
                mView.switchToKeyword();
                break;
            default:
                break;
        }
    }

    /**
     * Posted on the main looper, the thread that key events arrive on, so mEnterBack is read and
     * written on that one thread.
     */
    private Runnable rResetExitFlag = new Runnable() {
        @Override
        public void run() {
            mEnterBack = false;
        }
    };
}
