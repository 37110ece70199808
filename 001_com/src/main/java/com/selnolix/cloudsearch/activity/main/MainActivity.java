/*
 * Main search activity: a custom keyboard is tied to an input field, and each change to that field
 * goes to MainViewPresenter, which feeds keyword suggestions and video results into two fragments.
 * A side button opens a popup whose favorite and history buttons launch MenuActivity. On resume it
 * requests audio focus, lets the presenter act on any search intent from another app, and then
 * replaces that intent so it is not handled twice. Back keys go to the presenter, which steps back
 * through screen states and exits on a double press. initialize must run before
 * createScreenFullHalfSwitcher, because the switcher needs the video fragment.
 */
package com.selnolix.cloudsearch.activity.main;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.ScreenFullHalfSwitcher;
import com.selnolix.cloudsearch.activity.leftmenu.MenuActivity;
import com.selnolix.cloudsearch.customerview.keyboard.KeyboardView;
import com.selnolix.cloudsearch.displays.keyworddisplayer.KeywordFragment;
import com.selnolix.cloudsearch.displays.videodisplayer.VideoFragment;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;
import com.selnolix.cloudsearch.tools.SearchToast;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.sourcetools.Print;

public class MainActivity extends AbstractMainView implements View.OnFocusChangeListener,View.OnKeyListener, View.OnClickListener {
    private VideoFragment mVideoFragment;
    private KeywordFragment mKeywordFragment;
    private KeyboardView keyboardView;

    private TextView mInputRect;
    private FrameLayout mInputLayout;
    private FrameLayout mMainLayout;
    private Button mTipButton;
    private Button mFavoriteButton;
    private Button mHistoryButton;
    /**
     * Shown while the popup is open and hidden again when a popup button closes it.
     */
    private FrameLayout mMaskBg;
    /** The one listener audio focus is requested with, and abandoned with on exit. */
    private final AudioFocusChangeListener mAudioFocusListener = new AudioFocusChangeListener();
    private View popuproot;
    private PopupWindow popup;

    /**
     * True until the window first gains focus, so the keyboard restores its last focus only on the
     * first show.
     */
    private boolean isFirstShow = true;
    private MainViewPresenter mPresenter;
    /**
     * Values that onClick puts under the extra key "button" when starting MenuActivity.
     */
    public static final int FAVORITE = 0;
    public static final int HISTORY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        Print.d("activity","onCreate");
        initialize();
        createScreenFullHalfSwitcher();
    }

    /**
     * findView runs before the presenter is built and before the fragments are committed; the
     * commits are asynchronous, so the fragments' views are not ready when onCreate returns.
     */
    private void initialize() {
        findView();
        mPresenter = new MainViewPresenter(this);

        FragmentManager fm = getFragmentManager();
        mVideoFragment = new VideoFragment();
        mKeywordFragment = new KeywordFragment();

        fm.beginTransaction().replace(R.id.fragment_container, mVideoFragment).commit();
        fm.beginTransaction().replace(R.id.keyword_fragment_container,
                mKeywordFragment).commit();
    }

    private void findView() {
        mMainLayout = (FrameLayout) findViewById(R.id.main_frameLayout);
        mInputLayout = (FrameLayout) findViewById(R.id.input_text_layuout);
        mInputRect = (TextView) findViewById(R.id.keyword_input);
        setHintSize();
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboardView.setAssociateTextViewLayout(mInputLayout);
        keyboardView.setAssociateTextView(mInputRect);

        setListener();

        mTipButton = (Button)findViewById(R.id.collection_btn);
        mTipButton.setOnFocusChangeListener(this);
        mTipButton.setOnKeyListener(this);

        popuproot = getLayoutInflater().inflate(R.layout.collection_menu, null);
        // 520 pixels wide; -1 is MATCH_PARENT for the height, and the true flag makes the popup
        // focusable so its buttons can take focus.
        popup = new PopupWindow(popuproot,520, -1,true);

        popup.setAnimationStyle(R.style.AnimTop);

        mFavoriteButton = (Button) popuproot.findViewById(R.id.favorite_button);
        mFavoriteButton.setOnFocusChangeListener(this);
        mFavoriteButton.setOnKeyListener(this);
        mHistoryButton= (Button) popuproot.findViewById(R.id.history_button);
        mHistoryButton.setOnFocusChangeListener(this);
        mHistoryButton.setOnKeyListener(this);

        mMaskBg = (FrameLayout)findViewById(R.id.main_mask_bg);
    }

    /**
     * The whole hint gets 22 dip (the true flag selects dip units) and characters 6 to 8 get
     * hint_char_style; the hint must hold at least 9 characters or setSpan throws.
     */
    private void setHintSize() {
        String hint = mInputRect.getHint().toString();
        SpannableString hintSpannable = new SpannableString(hint);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(22, true);
        hintSpannable.setSpan(span,0,hintSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hintSpannable.setSpan(new TextAppearanceSpan(mInputRect.getContext(), R.style.hint_char_style), 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInputRect.setHint(new SpannableString(hintSpannable));
    }

    private void setListener() {
        mInputRect.addTextChangedListener(this);
    }

    /**
     * This is the one TextWatcher callback that does work: each edit, including the setText calls
     * in showInitialPassByOtherApp and onInitialLengthMax, goes from here to the presenter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (null == s){
            Print.e(new IllegalArgumentException("Editable should not null"));
            return;
        }
        Print.d("activity","afterTextChanged");
        mPresenter.handleInputTextChange(s);
    }

    /**
     * Hands the shared switcher the views it toggles and the video fragment, so it must run after
     * initialize has created mVideoFragment.
     */
    private void createScreenFullHalfSwitcher() {
        View mainLayout = findViewById(R.id.main_layout);
        View keywordLayout = findViewById(R.id.keyword_fragment_container);
        ScreenFullHalfSwitcher instance = ScreenFullHalfSwitcher.getInstance();
        instance.setViewToSwitch(mainLayout);
        instance.setKeywordFragmentView(keywordLayout);
        instance.setVideoFragment(mVideoFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /********
         * 焦点相关
         ********/
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on every resume but abandoned only in exit, always with the same
        // listener instance.
        audioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        mPresenter.handleSearchIntent(getIntent());

        // Replacing the handled intent with an empty one, whose action is null, makes the next
        // resume skip the external search; onNewIntent sets a fresh intent before a new search is
        // handled.
        setIntent(new Intent());
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isFirstShow && hasFocus) {
            keyboardView.requestLastFocus();
            isFirstShow = false;
        }
    }

    /**
     * Back and Escape are consumed here, so the default handling never finishes the activity and
     * the presenter decides instead. Other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean zResult = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                mPresenter.handleBackKey();
                break;

            default:
                zResult = false;
                break;
        }

        return zResult;
    }

    @Override
    public KeywordFragment getKeywordFragment() {
        return this.mKeywordFragment;
    }

    /**
     * Each fragment is itself the notifier that its publisher reports to.
     */
    @Override
    public AbstractPublisher.SearchNotifier getKeywordNotifier() {
        return this.mKeywordFragment;
    }

    @Override
    public AbstractPublisher.SearchNotifier getVideoNotifier() {
        return this.mVideoFragment;
    }

    @Override
    public void searchVideo(String keyword) {
        mPresenter.searchVideo(keyword);
    }

    @Override
    public void showInitialPassByOtherApp(CharSequence text) {
        mInputRect.setText(text);
    }

    @Override
    public void onInitialEmpty() {
        mKeywordFragment.showHotSearch();
    }

    /**
     * Warns, then cuts the text to the same limit of 30 that the model checks against; the setText
     * fires afterTextChanged again, so the shorter text goes back through the presenter.
     */
    @Override
    public void onInitialLengthMax(CharSequence text) {
        SearchToast.show(getApplicationContext(), R.string.input_limit_warnning);
        String str = Utility.stringCut(text.toString(), 30);
        mInputRect.setText(str);
    }

    /**
     * Switches the layout state first and then moves focus into the keyword list; switchToDefault
     * does the same for the keyboard.
     */
    @Override
    public void switchToKeyword() {
        ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_KEYWORD);
        mKeywordFragment.requestFocus();
    }

    @Override
    public void switchToDefault() {
        ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_DEFAULT);
        keyboardView.requestLastFocus();
    }

    @Override
    public void showHintBeforeExit() {
        SearchToast.show(getApplicationContext(), R.string.backAgain);
    }

    @Override
    public void exit() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Abandons focus with the same instance it was requested with, then finishes.
        audioManager.abandonAudioFocus(mAudioFocusListener);
        finish();
    }

    /**
     * The popup buttons get their click listeners only once they gain focus. Focusing the
     * collection button opens the popup on the left, shows the mask and moves focus to the
     * favorite button.
     */
    @Override
    public void onFocusChange(View view, boolean flag) {
        switch ((view.getId())) {
            case R.id.favorite_button:
                if (flag)
                    mFavoriteButton.setOnClickListener(this);
                break;
            case R.id.history_button:
                if (flag)
                    mHistoryButton.setOnClickListener(this);
                break;
            case R.id.collection_btn:
                if (flag) {
                    popup.showAtLocation(mMainLayout,Gravity.LEFT, 0, 0);
                    mMaskBg.setVisibility(View.VISIBLE);
                    mFavoriteButton.requestFocus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * In the popup, a key-down of Back or D-pad right closes it, hides the mask and hands focus
     * back to the keyboard. On the collection button, a key-down of D-pad down, left or up is
     * swallowed, so those moves do not take focus away.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean zResult = false;
        switch (v.getId()) {
            case R.id.favorite_button:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode ||
                            KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        dismissPop();
                        mMaskBg.setVisibility(View.GONE);
                        zResult = true;
                    }
                }
                break;
            case R.id.history_button:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode ||
                            KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        dismissPop();
                        mMaskBg.setVisibility(View.GONE);
                        zResult = true;
                    }
                }
                break;
            case R.id.collection_btn:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode ||
                            KeyEvent.KEYCODE_DPAD_LEFT == keyCode ||
                            KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        return true;
                    }
                }
                break;
        }
        return zResult;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.favorite_button:
                showActivityMenu("button",FAVORITE);
                break;
            case R.id.history_button:
                showActivityMenu("button",HISTORY);
                break;
            default:
                break;
        }
    }

    /**
     * Called from the popup buttons' key handling; focus returns to the keyboard so it does not
     * stay on a dismissed button.
     */
    private void dismissPop() {
        popup.dismiss();
        keyboardView.requestFocus();
    }

    /**
     * Starts MenuActivity with i stored under the key name; onClick passes "button" with FAVORITE
     * or HISTORY.
     */
    private void showActivityMenu(String name ,int i) {
        Intent intent = new Intent(this, MenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(name, i);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
