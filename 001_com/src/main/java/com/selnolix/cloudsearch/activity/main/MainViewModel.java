/*
 * Holds a keyword publisher for suggestions and a video publisher for results, and both report to
 * a notifier the caller passes in. It also applies the input length rule, tells whether an intent
 * came from the widget or from voice control, and pulls the query out of that intent, logging an
 * analytics event for each source.
 */
package com.selnolix.cloudsearch.activity.main;

import android.content.Intent;
import android.text.TextUtils;

import com.selnolix.cloudsearch.RootApp;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;
import com.selnolix.cloudsearch.publisher.IPublisher;
import com.selnolix.cloudsearch.publisher.KeywordSearchPublisher;
import com.selnolix.cloudsearch.publisher.VideoSearchPublisher;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.sourcetools.Print;
import com.umeng.analytics.MobclickAgent;

class MainViewModel {
    /**
     * Head and tail of a wrapped keyword; they serve both as a regex and as replaceAll patterns,
     * so they must hold no regex metacharacters.
     */
    private static final String REG_HEAD = "与";
    private static final String REG_TAIL = "有关的所有视频";
    private IPublisher<ResultInfo> mVideoPublisher;
    private IPublisher<String> mKeywordPublisher;

    public MainViewModel() {
        mVideoPublisher = new VideoSearchPublisher();
        mKeywordPublisher = new KeywordSearchPublisher();
    }

    void stopSearch() {
        mKeywordPublisher.stopRequest();
        mVideoPublisher.stopRequest();
    }

    void searchKeyword(String initial, AbstractPublisher.SearchNotifier notifier) {
        mKeywordPublisher.handleBookRequest(initial, notifier);
    }

    void searchVideo(String keyword, AbstractPublisher.SearchNotifier notifier) {
        // Strip the "all videos related to ..." wrapper so only the bare keyword is searched
        String realKeyword = keyword;
        // For REG_HEAD + "abc" + REG_TAIL the match succeeds and both parts are removed, giving
        // "abc"; replaceAll also removes any copy of them inside the keyword.
        if (realKeyword.matches(REG_HEAD + ".*" + REG_TAIL)) {
            realKeyword = realKeyword.replaceAll(REG_HEAD, "").replaceAll(REG_TAIL, "");
        }
        mVideoPublisher.handleBookRequest(realKeyword, notifier);
    }

    /**
     * True only when Utility.stringLength gives more than 30; a length of exactly 30 is allowed.
     */
    boolean isInitialLengthMax(CharSequence text) {
        final int strLen = Utility.stringLength(text.toString());
        final int MaxCharLen = 30;
        return (MaxCharLen < strLen);
    }

    /**
     * A null intent or null action, including the empty intent MainActivity sets after handling,
     * does not count as from another app. The widget action must match exactly, while any action
     * containing "voice.control" counts.
     */
    boolean isFromOtherApp(Intent intent) {
        if ((intent != null) && (intent.getAction() != null)){
            String intentAction = intent.getAction();
            return "com.selnolix.cloudsearch.fromwidget".equals(intentAction) || intentAction.contains("voice.control");
        }

        return false;
    }

    String getKeyWordsFromIntent(Intent intent) {
        Print.d("intent action = " + intent.getAction());
        StringBuilder keyWords = new StringBuilder();
        // The intent must be non-null. A null action is read like the widget action; any other
        // action that is not voice control yields an empty string.
        if ((intent.getAction() == null) || "com.selnolix.cloudsearch.fromwidget".equals(intent.getAction())) {
            keyWords.append(TextUtils.isEmpty(intent.getStringExtra("query"))? "" : intent.getStringExtra("query"));
            MobclickAgent.onEvent(RootApp.getApplication(),"StartFromWidget");
        } else if (intent.getAction().contains("voice.control")) {
            keyWords.append(vcGetKeyWords(intent));
            MobclickAgent.onEvent(RootApp.getApplication(),"StartSoundSearch");
        }

        return keyWords.toString();
    }

    /**
     * Only these two voice actions are read, and each takes the first element of the "Args" array,
     * directly for one and through getExtras for the other; other voice actions give an empty
     * string.
     */
    private String vcGetKeyWords(Intent intent) {
        String keyWord ="" ;
        if ("selnolix.voice.control.action.CLOUD_SEARCH".equals(intent.getAction())){
            if (intent.getStringArrayExtra("Args") != null)
                keyWord = intent.getStringArrayExtra("Args")[0];
        }else if ("selnolix.voice.control.action.MOIVE".equals(intent.getAction())){
            if (intent.getExtras() != null && intent.getExtras().getStringArray("Args") != null)
                keyWord = intent.getExtras().getStringArray("Args")[0];
        }
        return keyWord;
    }
}
