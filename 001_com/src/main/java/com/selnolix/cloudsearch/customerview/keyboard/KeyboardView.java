/*
 * Phone-style search keypad: a three-column grid of twelve keys, bound through KeyboardPresenter,
 * edits the associated text view, and five float buttons arranged in a cross pick one letter of a
 * letter key. Single-line keys type their label, clear the text or delete its last character at
 * once. A letter key masks the grid, loads the float buttons and focuses the center one. A float
 * button types its character when clicked, or 300 ms after it gains focus unless focus leaves
 * first. Typing or Back hides the buttons, unmasks the grid and returns focus to it.
 * setAssociateTextViewLayout must be called before any letter key is used, because the layout is
 * accessed without a null check.
 */
package com.selnolix.cloudsearch.customerview.keyboard;

import android.content.Context;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.ScreenFullHalfSwitcher;
import com.selnolix.cloudsearch.customerview.HoverListener;

import java.util.Collection;
import java.util.LinkedList;

public class KeyboardView extends FrameLayout {

    private KeyboardPresenter presenter;
    private VerticalGridView keyboard;
    private ArrayObjectAdapter adapter;
    private TextView associateTextView;
    private FrameLayout leftLayout;
    private RelativeLayout floatButtonContainer;
    private Button[] buttons;
    private Button top, center, bottom, left, right;

    /**
     * Grid position of the key that last lost focus; the default 4 is the fifth key, the 5 in the
     * middle of the pad.
     */
    private int mLastFocusIndex = 4;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.keyboardview, this);
        presenter = new KeyboardPresenter(context);
        presenter.setOnClickListener(keyboardButtonClickListener);
        presenter.setOnFocusChangeListener(focusChangeListener);
        adapter = new ArrayObjectAdapter(presenter);
        adapter.addAll(0, getData());
        keyboard = (VerticalGridView) findViewById(R.id.keyboard);
        keyboard.setAdapter(new ItemBridgeAdapter(adapter));
        keyboard.setGravity(Gravity.CENTER);
        // Three columns turn the twelve keys into four keypad rows, which the presenter's edge
        // checks by label rely on.
        keyboard.setNumColumns(3);

        floatButtonContainer = (RelativeLayout) findViewById(R.id.float_button_container);

        top = (Button) findViewById(R.id.top);
        center = (Button) findViewById(R.id.center);
        bottom = (Button) findViewById(R.id.bottom);
        left = (Button) findViewById(R.id.left);
        right = (Button) findViewById(R.id.right);

        // The i-th letter of a key goes to buttons[i]: for 7, newline, PQRS, P lands on left, Q on
        // top, R on right and S on bottom, with the digit on center.
        buttons = new Button[]{left, top, right, bottom, center};
        for (Button b : buttons) {
            b.setOnClickListener(floatButtonClickListener);
            b.setOnKeyListener(floatButtonKeyListener);
            b.setOnHoverListener(HoverListener.instance);
            b.setOnFocusChangeListener(floatButtonFocusChangeListener);
        }
        // center gains focus as soon as the buttons show, so it drops the delayed-typing listener;
        // otherwise the digit would type itself 300 ms later with no choice made.
        center.setOnFocusChangeListener(null);
    }

    /**
     * 设置待显示的TextView
     *
     * @param textView
     */
    public void setAssociateTextView(TextView textView) {
        this.associateTextView = textView;
    }

    public void setAssociateTextViewLayout(FrameLayout f) {
        this.leftLayout = f;
    }

    /**
     * A letter key dims the grid while its float buttons show; hideFloatButtons undoes it.
     */
    private View.OnClickListener keyboardButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String label = String.valueOf(((TextView) view).getText());
            // Splitting on the newline tells the label kinds apart: 1, 0 and the two commands give
            // one part, while letter keys give the digit and their letters.
            String[] labels = label.split("\n");
            if (labels.length == 1) {
                if (associateTextView != null) {
                    if (label.equals("清空")) {
                        associateTextView.setText("");
                    } else if (label.equals("删除")) {
                        int textLength = associateTextView.getText().length();
                        // Delete on empty text does nothing.
                        if (textLength > 0) {
                            CharSequence charSequence = associateTextView.getText().subSequence(0, textLength - 1);
                            associateTextView.setText(charSequence);
                        }
                    } else {
                        associateTextView.setText(associateTextView.getText() + label);
                    }
                }
            } else {
                presenter.setIsMask(true);
                adapter.notifyArrayItemRangeChanged(0, 11);
                leftLayout.setBackgroundResource(R.color.left_mask_bg);
                associateTextView.bringToFront();
                center.setText(labels[0]);
                for (int i = 0; i < labels[1].length(); i++) {
                    buttons[i].setText(String.valueOf(labels[1].charAt(i)));
                }
                // A three-letter key hides bottom with INVISIBLE rather than GONE, so the cross
                // keeps its layout.
                if (labels[1].length() == 4) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.INVISIBLE);
                }
                showFloatButtons();
                center.requestFocus();
            }
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_DEFAULT);
            } else {
                // The TextView's parent is the item view held by the grid, so this records that
                // item's adapter position; requestLastFocus reuses it as a child index.
                mLastFocusIndex = keyboard.getChildLayoutPosition((View) view.getParent());
            }
        }
    };

    private View.OnClickListener floatButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFloatButtons();
            if (associateTextView != null) {
                associateTextView.setText(associateTextView.getText() + ((Button) view).getText().toString());
            }
        }
    };

    private View.OnKeyListener floatButtonKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent
                    .getAction() == KeyEvent.ACTION_DOWN) {
                hideFloatButtons();
                return true;
            } else if ((view.getId() == center.getId()) && (bottom.getVisibility() == View
                    .INVISIBLE) && (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    private View.OnFocusChangeListener floatButtonFocusChangeListener = new View.OnFocusChangeListener() {
        private Runnable mTyping;

        @Override
        public void onFocusChange(final View v, boolean b) {
            if (b) {
                // A new Runnable per focus gain is kept in mTyping so the loss branch cancels the
                // one posted for this view; if focus moves from P on to Q within 300 ms, P's task
                // is removed and only Q can type.
                mTyping = new Runnable() {
                    @Override
                    public void run() {
                        floatButtonClickListener.onClick(v);
                    }
                };
                v.postDelayed(mTyping, 300);
            } else {
                // Focus moving on within the delay, or a click hiding the buttons, drops the
                // letter's pending typing.
                v.removeCallbacks(mTyping);
            }
        }
    };

    private void showFloatButtons() {
        floatButtonContainer.setVisibility(VISIBLE);
    }

    private void hideFloatButtons() {
        floatButtonContainer.setVisibility(INVISIBLE);
        // Resource 0 removes the mask background set when the buttons appeared.
        leftLayout.setBackgroundResource(0);
        presenter.setIsMask(false);
        adapter.notifyArrayItemRangeChanged(0, 11);
        // Focus returns to the grid, so the focused float button loses focus and drops any pending
        // typing.
        keyboard.requestFocus();
    }

    /**
     * Each label is the digit, a newline, then its letters; the presenter's styling and the click
     * listener both split on that newline.
     */
    private Collection getData() {
        String[] strings = {"1", "2\nABC", "3\nDEF", "4\nGHI", "5\nJKL", "6\nMNO", "7\nPQRS",
                "8\nTUV", "9\nWXYZ", "清空", "0", "删除"};
        LinkedList<String> list = new LinkedList<>();
        for (String s : strings) {
            list.add(s);
        }
        return list;
    }

    public void requestLastFocus() {
        // getChildAt returns null when the index is not an attached child, and this call then
        // throws NullPointerException.
        keyboard.getChildAt(mLastFocusIndex).requestFocus();
    }
}
