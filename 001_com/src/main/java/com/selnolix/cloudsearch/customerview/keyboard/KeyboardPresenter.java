/*
 * Leanback presenter that renders each keypad label as a focusable text button and stops or
 * redirects D-pad moves at the pad's edges. KeyboardView supplies the click and focus listeners,
 * which are attached only when a view is created, and toggles the mask flag. Styling is applied at
 * bind time, so a new mask setting shows only after the adapter rebinds the items. Each label is a
 * digit, a digit plus a newline and its letters, or a two-character command, and that shape picks
 * the style spans.
 */
package com.selnolix.cloudsearch.customerview.keyboard;

import android.content.Context;
import android.content.res.Resources;
import androidx.leanback.widget.Presenter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.main.IMainView;
import com.selnolix.cloudsearch.customerview.HoverListener;

public class KeyboardPresenter extends Presenter implements View.OnKeyListener {

    View.OnClickListener clickListener;// store button click listener
    View.OnFocusChangeListener focusChangeListener;
    /**
     * A single LayoutParams object, sized from the keyboard button dimensions, is shared by every
     * key view.
     */
    FrameLayout.LayoutParams keyboardButtonLP;// store button layout_parameters
    Resources mResources;
    boolean isMask = false;
    IMainView mMainView;

    public KeyboardPresenter(Context context) {
        int keyboard_button_with = context.getResources().getDimensionPixelSize(R.dimen.keyboard_button_with);
        int keyboard_button_height = context.getResources().getDimensionPixelSize(R.dimen.keyboard_button_height);
        // The context must implement IMainView or this cast throws ClassCastException; the
        // right-edge key handling uses it to reach the keyword fragment.
        mMainView = (IMainView) context;
        keyboardButtonLP = new FrameLayout.LayoutParams(keyboard_button_with,
                keyboard_button_height);
        mResources = context.getResources();
    }

    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener f) {
        focusChangeListener = f;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.keyboard_button, null);
        TextView button = (TextView) view.findViewById(R.id.text);
        view.setLayoutParams(keyboardButtonLP);
        button.setOnKeyListener(this);
        button.setOnHoverListener(HoverListener.instance);
        // Listeners set after the views exist do not reach them, so they must be set before the
        // grid creates its views.
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }
        if (focusChangeListener != null) {
            button.setOnFocusChangeListener(focusChangeListener);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        TextView button = (TextView) viewHolder.view.findViewById(R.id.text);
        button.setText((String) item);
        if (!isMask) {
            SpannableString styleText = new SpannableString((String) item);
            // A label such as 2, newline, ABC, or the single digit 0, gets number_style on its
            // first character only; a command label has no newline and two characters, so
            // char_style covers both, and this branch needs at least two characters.
            if (((String) item).contains("\n") || 1 == ((String) item).length()) {
                styleText.setSpan(new TextAppearanceSpan(button.getContext(),
                                R.style.number_style), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(styleText, TextView.BufferType.SPANNABLE);
            } else {
                styleText.setSpan(new TextAppearanceSpan(button.getContext(),
                                R.style.char_style), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(styleText, TextView.BufferType.SPANNABLE);
            }
        } else {
            SpannableString styleText = new SpannableString((String) item);
            // Masked example: for 2, newline, ABC (length 5) the number span covers index 0 to 1
            // and the mask span covers 1 to 5, the newline and the letters.
            if (((String) item).contains("\n") || 1 == ((String) item).length()) {
                styleText.setSpan(new TextAppearanceSpan(button.getContext(),
                                R.style.number_mask_style), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleText.setSpan(new TextAppearanceSpan(button.getContext(),
                                R.style.char_mask_style), 1, ((String) item).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(styleText, TextView.BufferType.SPANNABLE);
            } else {
                // Command labels keep the normal char_style while masked, so only the digit keys
                // change their look.
                styleText.setSpan(new TextAppearanceSpan(button.getContext(),
                                R.style.char_style), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(styleText, TextView.BufferType.SPANNABLE);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled; key-up and every unmatched key return false and keep the
        // default focus movement.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            TextView textView = (TextView) v;
            String text = textView.getText().toString();
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                // Labels starting 1, 2 or 3 form the top row of the three-column grid, so Up is
                // consumed and focus stays on the pad.
                if (text.startsWith("1") || text.startsWith("2") || text.startsWith("3")) {
                    return true;
                }
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                // Labels starting 1, 4, 7 or the clear command form the left column; Left sends
                // focus to collection_btn, found through the root view.
                if (text.startsWith("1") || text.startsWith("4") || text.startsWith("7") || text.startsWith("清空")) {
                    v.getRootView().findViewById(R.id.collection_btn).requestFocus();
                    return true;
                }
            } else if (KeyEvent.KEYCODE_ENTER == keyCode) {
                // Enter on the delete key calls the click listener directly, so a click listener
                // must have been set.
                if (text.startsWith("删除")) {
                    clickListener.onClick(v);
                    return true;
                }
            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                // The right column hands focus to the main view's keyword fragment.
                if (text.startsWith("3") || text.startsWith("6") || text.startsWith("9") || text.startsWith("删除")) {
                    mMainView.getKeywordFragment().requestFocus();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置是否为Mask
     *
     * @param b
     */
    public void setIsMask(boolean b) {
        // Only changes the flag; the items must be rebound, as KeyboardView does with
        // notifyArrayItemRangeChanged, before the new style appears.
        this.isMask = b;

    }
}
