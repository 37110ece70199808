/*
 * Supplies empty bodies for a set of screen callbacks and null from two getters, so a subclass
 * writes only the callbacks it needs. Because the class is abstract and leaves onFocusChange,
 * onClick and onKey unimplemented, every concrete subclass must supply them.
 */
package com.selnolix.cloudsearch.videodetail.activity;

import android.app.Activity;
import android.view.View;

import com.selnolix.cloudsearch.activity.main.IMainView;
import com.selnolix.cloudsearch.displays.keyworddisplayer.KeywordFragment;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;
import com.selnolix.cloudsearch.videodetail.episodenavigationcontrol.EpisodeNavigationControl;

public abstract class AbstractActivity extends Activity implements
        IMainView, View.OnFocusChangeListener, View.OnClickListener,
        View.OnKeyListener, EpisodeNavigationControl {
    @Override
    public void showInitialPassByOtherApp(CharSequence initial) { }

    @Override
    public void switchToKeyword() { }

    @Override
    public void switchToDefault() { }

    @Override
    public void onInitialEmpty() { }

    @Override
    public void onInitialLengthMax(CharSequence initial) { }

    @Override
    public void showHintBeforeExit() { }

    @Override
    public void exit() { }

    /**
     * Both getters return null, so callers need to handle a missing fragment or notifier unless a
     * subclass overrides them.
     */
    @Override
    public KeywordFragment getKeywordFragment() {
        return null;
    }

    @Override
    public AbstractPublisher.SearchNotifier getKeywordNotifier() {
        return null;
    }
}
