/*
 * A focusable, clickable keyword row that shows a keyword and an optional tag, and can highlight
 * the letters of the keyword that match a typed initial string. setKeyword chooses among plain
 * text, a formatted tip when the keyword equals the initial, and per-character colouring. The
 * colouring compares the initial against each candidate first-letter spelling of the keyword.
 * setMarquee and setEnd switch the keyword between scrolling and end-ellipsis.
 */
package com.selnolix.cloudsearch.customerview.keywordicon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.tools.Pinyin4jUtils;
import com.selnolix.common.sourcetools.Print;

public class KeywordIcon extends RelativeLayout {
    private TextView mKeyword;
    private TextView mTag;
    /** The tag's colour from the layout, which a recycled row that showed history gets back. */
    private ColorStateList mTagColor;

    public KeywordIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.keyword_item, this);
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.menu_button_selector);

        mKeyword = (TextView) findViewById(R.id.keyword);
        mTag = (TextView) findViewById(R.id.keyword_tag);
        mTagColor = mTag.getTextColors();

    }

    public void setTag(String tag) {
        // A null or empty tag hides the tag view with INVISIBLE, so the row keeps its layout
        // space.
        if (tag == null || "".equals(tag)) {
            mTag.setVisibility(INVISIBLE);
        } else {
            mTag.setText(tag);
            mTag.setVisibility(VISIBLE);
            if (tag.equals("历史搜索")) {
                mTag.setTextColor(getResources().getColor(R.color.keyword_history_hint_text_color));
            } else {
                mTag.setTextColor(mTagColor);
            }
        }
    }

    public void setKeyword(String initial, String keyword) {
        // No initial gives plain text. An initial equal to the whole keyword (case-sensitive)
        // gives the search_all_tip string with the keyword inserted, parsed as HTML. Otherwise the
        // matching letters are coloured.
        if (initial == null || initial.equals("")) {
            mKeyword.setText(keyword);
        } else {
            if (keyword.equals(initial)) {
                mKeyword.setText(Html
                        .fromHtml(String
                                .format(getResources().getString(R.string.search_all_tip), keyword)));
            } else
                mKeyword.setText(makeStringWithColor(initial, keyword));
        }

    }

    public void setMarquee() {
        mKeyword.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mKeyword.setSelected(true);
        Print.d("Xiaoming KeywordIcon");
    }

    public void setEnd() {
        mKeyword.setEllipsize(TextUtils.TruncateAt.END);
        mKeyword.setSelected(false);
        Print.d("Xiaoming KeywordIcon end");
    }

    private SpannableStringBuilder makeStringWithColor(String initial, String keyword) {

        // Each comma-separated, upper-cased piece of the first-letter spelling is tried as a
        // candidate key. The one that colours the most characters wins, an earlier one keeps a
        // tie, and with no match the keyword is returned uncoloured.
        String[] keys = Pinyin4jUtils.converterToFirstSpell(keyword).toUpperCase().split(",");
        String init = initial.toUpperCase();
        SpannableStringBuilder res = new SpannableStringBuilder(keyword);
        int resMarkCount = 0;

        for (String key : keys) {
            SpannableStringBuilder builder = new SpannableStringBuilder(keyword);
            int markCount = 0;

            int initIndex = 0;
            int keyIndex = 0;
            // keyIndex advances once per counted keyword character, while initIndex advances only
            // on a match, so the initial is matched as a subsequence. For keyword A-BC, key ABC
            // and initial AC: A matches (mark 0), - is skipped, B misses, C matches (mark 3),
            // giving two marks.
            for (int keywordIndex = 0; keywordIndex < keyword.length()
                    && initIndex < init.length() && keyIndex < key.length(); keywordIndex++) {
                if (!isLetterDigitOrChinese(keyword.charAt(keywordIndex))) {
                    continue;
                }

                if (key.charAt(keyIndex) == init.charAt(initIndex)) {
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(
                            R.color.main_blue_text));
                    builder.setSpan(blueSpan, keywordIndex, keywordIndex + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    initIndex++;
                    markCount++;
                }
                keyIndex++;
            }

            if (markCount > resMarkCount) {
                resMarkCount = markCount;
                res = builder;
            }
        }

        return res;

    }

    /**
     * Counts only characters in the CJK ideograph range checked here and ASCII digits and letters;
     * anything else is skipped without consuming a key letter.
     */
    private boolean isLetterDigitOrChinese(char ch) {
        return (ch >= '一' && ch <= '龻') || (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z')
                || (ch >= 'A' && ch <= 'Z');
    }
}
