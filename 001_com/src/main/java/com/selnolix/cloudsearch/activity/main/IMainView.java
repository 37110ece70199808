/*
 * What the main presenter needs from its screen: the two fragments as search notifiers, ways to
 * show external input or a length warning, screen state switches, an exit hint and exit itself.
 */
package com.selnolix.cloudsearch.activity.main;

import com.selnolix.cloudsearch.displays.keyworddisplayer.KeywordFragment;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;

public interface IMainView {
    KeywordFragment getKeywordFragment();

    AbstractPublisher.SearchNotifier getKeywordNotifier();

    AbstractPublisher.SearchNotifier getVideoNotifier();

    void searchVideo(String keyword);

    void showInitialPassByOtherApp(CharSequence text);

    void onInitialEmpty();

    void onInitialLengthMax(CharSequence text);

    void switchToKeyword();

    void switchToDefault();

    void showHintBeforeExit();

    void exit();
}
