package com.selnolix.android.kkui.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 *  <pre>
 *  KKEditText 继承自RelativeLayout，内部包含了一个EditText控件和一个ImageView控件(可点击)
 *  其中 EditText 的id为@+id/kk_edit_text1
 *  ImageView的id为@+id/kk_edittext_image1
 *  可使用getIdEdit()和getIdIcon()获取id
 *  可设置ImageView的位置 EditText 会根据ImageView的移动而自动调整
 *  <pre/>
 * */

public class KKEditText extends RelativeLayout {


    //"Undefined padding."
    private static final int UNDEFINED_PADDING = Integer.MIN_VALUE;

    // Flags of android:numeric
    private static final int SIGNED = 2;
    /**
     * These are the bit flags of android:numeric tested in the constructor.
     */
    private static final int DECIMAL = 4;

    //controllers
    protected EditText mEdit;
    protected ImageView mIcon;
    //icon position
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    /**
     * These are the two values accepted by setIconPosition and the iconPosition attribute. Any
     * other value is ignored.
     */
    public static final int ICON_POSITION_RIGHT_AND_INSIDE = 1;
    public static final int ICON_POSITION_RIGHT_AND_OUTSIDE = 2;

    //attrs
    private int iconPosition = ICON_POSITION_RIGHT_AND_INSIDE;
    /**
     * This is the gap in px between the icon and the text or the edge. It is used both in the
     * EditText's right padding and in the icon's own padding.
     */
    private int drawablePadding = 12;
    private boolean singleLine = false;
    /**
     * This is the base right padding of the EditText, without any icon. The icon width and
     * drawablePadding are added on top of it whenever the icon sits inside.
     */
    private int rightPadding;

    // Log.
    static final String LOG_TAG = "KKEditText";
    // The threshold value of the minimum width of the KKEditText. If user want to set the minimum width smaller than
    // the value, an IllegalArgumentException will throw.
    static final int LOW_THRESHOLD_OF_MIN_WIDTH = 450;//px
    // The threshold value of KKEditText's maximum width. If user want to set the maximum width larger than the value,
    // an IllegalArgumentException will throw.
    static final int TOP_THRESHOLD_OF_MAX_WIDTH = 996;//px
    // The threshold value of KKEditText's mininum height. If user want to set the mininum height smaller than the
    // value, an IllegalArgumentException will throw.
    static final int LOW_THRESHOLD_OF_MIN_HEIGHT = 24;//px
    // The threshold value of KKEditText's maximum height. If user want to set the maximum height larger than the value,
    // an IllegalArgumentException will throw.
    static final int TOP_THRESHOLD_OF_MAX_HEIGHT = 120;//px
    // The threshold value of KKEditText's height. If user want to set the height smaller than the value, an
    // IllegalArgumentException will throw.
    static final int LOW_THRESHOLD_OF_HEIGHT = 18;//px
    // The lowest mininum lines of the KKEditText. If user set it smaller than the value, an
    // IllegalArgumentException will throw.
    static final int LOW_THRESHOLD_OF_MIN_LINES = 1;
    // The lowest value of Text Size. If user want to set the text size smaller than the value, an Illegal Argument
    // Exception will throw.
    static final int LOW_THRESHOLD_OF_TEXT_SIZE = 18;//px
    // The threshold value of KKEditText's line spacing. If user set it smaller than the value, an
    // IllegalArgumentException will throw.
    static final float LOW_THRESHOLD_OF_LINE_SPACING_MULTIPLIER = 1;
    // The threshold value of KKEditText's line spacing. If user set it larger than the value, an
    // IllegalArgumentException will throw.
    static final float TOP_THRESHOLD_OF_LINE_SPACING_MULTIPLIER = 2;
    // The threshold value of KKEditText's mininum ems: If user set minums ems smaller than the value, an
    // IllegalArgumentException will throw.
    static final int LOW_THRESHOLD_OF_MIN_EMS = 0;

    /**
     * Inflates the layout and looks up the inner EditText and ImageView.
     *
     * @param context
     */
    protected void init(Context context) {
        // The inner layout is attached directly to this RelativeLayout, so the EditText and the
        // icon are its children.
        Log.d("quillan", "KKEdit");
        LayoutInflater.from(context).inflate(R.layout.edit_text_gen, this, true);
        // Set the controllers
        mEdit = findViewById(R.id.kk_edit_text1);
        // The icon view is created here, but it stays hidden until a drawable is set.
        mIcon = findViewById(R.id.kk_edittext_image1);
    }

    // Reserves room on the right of the EditText for an icon drawn inside it.
    private void reviseEditTextPaddingRight() {

        if (getIconPosition() == ICON_POSITION_RIGHT_AND_INSIDE) {
            int bitmapWith = 0;
            Drawable drawable = mIcon.getDrawable();

            // A state-list drawable has no width of its own, so the drawable for the current state
            // is measured instead.
            if (drawable instanceof StateListDrawable) {
                drawable = ((StateListDrawable) drawable).getCurrent();//当前状态图
            }

            // Only bitmap and gradient drawables contribute a width. Any other drawable type adds
            // 0, leaving just rightPadding + drawablePadding.
            if (drawable instanceof BitmapDrawable) {
                bitmapWith = ((BitmapDrawable) drawable).getBitmap().getWidth();
            } else if (drawable instanceof GradientDrawable) {
                // The gradient's declared width is read from its constant state through reflection
                // on the field named "mWidth".
                Integer integer = (Integer) ReflectionUtils.getFieldValue(drawable.getConstantState(), "mWidth");
                bitmapWith = integer;
            }
            // The right padding reserves room for the icon plus the gap in front of it. For
            // example, rightPadding 8, a 32 px bitmap and drawablePadding 12 give 52 px, so text
            // never runs under the icon.
            mEdit.setPadding(mEdit.getPaddingLeft(), mEdit.getPaddingTop(), rightPadding + bitmapWith + drawablePadding, mEdit.getPaddingBottom());
        } else {
            // When the icon is outside or hidden, the layout rule or the hidden icon already keeps
            // text clear of it, so only the base right padding is used.
            mEdit.setPadding(mEdit.getPaddingLeft(), mEdit.getPaddingTop(), rightPadding, mEdit.getPaddingBottom());
        }
    }

    /**
     * This exposes the inner EditText for settings that the wrapper does not forward. Changes made
     * through it bypass the size checks and the padding bookkeeping of this class.
     */
    protected EditText getEditText() {
        return mEdit;
    }


    protected ImageView getImageView() {
        return mIcon;
    }

    
    /**
     * The listener is installed directly, replacing any digits, phone or numeric listener chosen
     * from XML.
     */
    public void setKeyListener(KeyListener input) {
        mEdit.setKeyListener(input);
    }

    /**
     * Get the current KeyListener for the EditText.
     */
    public final KeyListener getKeyListener() {
        return mEdit.getKeyListener();
    }


    /**
     * Set additional input-method specific data.
     *
     * @param id
     * @throws XmlPullParserException
     * @throws IOException
     * @see #getInputExtras
     * @see android.view.inputmethod.InputMethod#appPrivateCommand
     * @see android.view.inputmethod.EditorInfo#extras
     */
    public void setInputExtras(int id) throws XmlPullParserException,
            IOException {
        mEdit.setInputExtras(id);
    }

    /**
     * Retrieve the input extras currently associated with the EditTextTextType,
     * which can be viewed as well as modified.
     *
     * @param create If true, the extras will be created if they don't already
     *               exist.  Otherwise, null will be returned if none have been created.
     * @return Returns a Bundle of the input extras.
     * @see #setInputExtras
     * @see android.view.inputmethod.InputMethod#appPrivateCommand
     * @see android.view.inputmethod.EditorInfo#extras
     */
    public Bundle getInputExtras(boolean create) {
        return mEdit.getInputExtras(create);
    }

    /**
     * Sets the gravity of the text inside the editText.
     * 等效于KKEditText.getEditText().setGravity
     *
     * @param gravity {@link Gravity#TOP}, {@link Gravity#BOTTOM}, {@link Gravity#CENTER_VERTICAL}
     */
    @Override
    public void setGravity(int gravity) {
        // Gravity applies to the text inside the EditText. The wrapper's own child placement is
        // left unchanged.
        mEdit.setGravity(gravity);
    }

    /**
     * Returns the gravity setting for the editText
     * 等效于KKEditText.getEditText().getGravity
     *
     * @return the gravity setting
     */
    @Override
    public int getGravity() {
        return mEdit.getGravity();
    }

    /**
     * Setting the height on the KKEditText.
     * 请不要使用此函数控制KKEditText高度，请使用其他函数
     *
     * @param pixels
     */
    public void setHeightEdit(int pixels) {
        // The limit is 18 px. Anything smaller throws before the EditText is touched.
        if (pixels < LOW_THRESHOLD_OF_HEIGHT) {
            throw new IllegalArgumentException("KKEditText can't use a pixels smaller than " + LOW_THRESHOLD_OF_HEIGHT + "px");
        }

        mEdit.setHeight(pixels);
    }

    /**
     * Get the KKEditText's Height
     * getEditText().getHeight
     *
     * @return
     */
    public int getHeightEditText() {
        return mEdit.getHeight();
    }

    /**
     * Sets the hint which is displayed in gray when the TextView is empty.
     * KKEditText.getEditText().setHint
     *
     * @param hint
     */
    public final void setHint(CharSequence hint) {
        mEdit.setHint(hint);
    }

    /**
     * Sets the hint which is displayed in gray when the TextView is empty.
     * The text is retrieved from the resources associated with the TextViewTextType.
     * 等效于KKEditText.getEditText().setHint
     *
     * @param resid
     */
    public final void setHint(int resid) {
        mEdit.setHint(resid);
    }

    /**
     * Returns the hint that is displayed when the text of the TextView is empty.
     * 等效于KKEditText.getEditText().getHint
     *
     * @return
     */
    public CharSequence getHint() {
        return mEdit.getHint();
    }

    /**
     * 输入框强制不使用TextView的includeFontPadding功能，参数被忽略
     */
    public void setIncludeFontPadding(boolean includepad) {
        // The argument is ignored. Font padding is always kept off to match the constructor.
        mEdit.setIncludeFontPadding(false);
    }

    public boolean getIncludeFontPadding() {
        return mEdit.getIncludeFontPadding();
    }

    /**
     * set KKEditText line spacing; throws IllegalArgumentException if mult is
     * outside [LOW_THRESHOLD_OF_LINE_SPACING_MULTIPLIER, TOP_THRESHOLD_OF_LINE_SPACING_MULTIPLIER]
     * 等效于KKEditText.getEditText().setLineSpacing
     *
     * @param add  Float.  The value in pixels that should be added to each line spacing
     * @param mult Float.  The multiples of the height of each line of the line spacing
     */
    public void setLineSpacing(float add, float mult) {
        // Both bounds are inclusive, so multipliers of exactly 1 and 2 are accepted.
        if (mult < LOW_THRESHOLD_OF_LINE_SPACING_MULTIPLIER ||
                mult > TOP_THRESHOLD_OF_LINE_SPACING_MULTIPLIER) {
            throw new IllegalArgumentException("KKEditText can't use line spacing multiply that smaller than " + LOW_THRESHOLD_OF_LINE_SPACING_MULTIPLIER +
                    " or larger than " + TOP_THRESHOLD_OF_LINE_SPACING_MULTIPLIER);
        }

        mEdit.setLineSpacing(add, mult);
    }

    /**
     * Get the line spacing multiplier of KKEditText
     * 等效于KKEditText.getEditText().getLineSpacingMultiplier
     *
     * @return get KKEditText's line spacing multiplier.
     */
    public float getLineSpacingMultiplier() {
        return mEdit.getLineSpacingMultiplier();
    }

    /**
     * Get the additional of KKEditText, after it be set.
     * 等效于KKEditText.getEditText().getLineSpacingExtra
     *
     * @return KKEditText's additional of line
     */
    public float getLineSpacingExtra() {
        return mEdit.getLineSpacingExtra();
    }

    /**
     * Makes editText exactly this many lines tall
     * 等效于KKEditText.getEditText().setLines
     *
     * @param lines
     */
    public void setLines(int lines) {
        mEdit.setLines(lines);
    }

    /**
     * return KKEditText line count
     * 等效于KKEditText.getEditText().getLineCount
     */
    public int getLineCount() {
        return mEdit.getLineCount();
    }

    /**
     * 请不要使用此函数控制KKEditText高度，请使用其他函数
     * Makes editText at most this many pixels tall
     *
     * @param maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        // Only the upper bound is checked. Zero or negative values reach the EditText as given.
        if (maxHeight > TOP_THRESHOLD_OF_MAX_HEIGHT) {
            throw new IllegalArgumentException("KKEditText can't use a maxHeight larger than " + TOP_THRESHOLD_OF_MAX_HEIGHT + "px");
        }

        mEdit.setMaxHeight(maxHeight);
    }

    /**
     * return KKEditText maximum height
     */
    public int getMaxHeight() {
        return mEdit.getMaxHeight();
    }

    /**
     * 请不要使用此函数控制KKEditText宽度，请使用其他函数
     * Makes editText at most this many pixels wide
     *
     * @param maxpixels
     */
    public void setMaxWidth(int maxpixels) {
        // Only the upper bound of 996 px is checked here.
        if (maxpixels > TOP_THRESHOLD_OF_MAX_WIDTH) {
            throw new IllegalArgumentException("KKEditText can't use a maxWidth larger than " + TOP_THRESHOLD_OF_MAX_WIDTH + "px");
        }

        mEdit.setMaxWidth(maxpixels);
    }

    /**
     * return KKEditText maximum width
     *
     * @return
     */
    public int getMaxWidth() {
        return mEdit.getMaxWidth();
    }

    /**
     * Makes editText atleast this many lines tall
     *
     * @param minlines
     */
    public void setMinLines(int minlines) {
        // A minimum of at least one line is required, so 0 or negative values throw.
        if (minlines < LOW_THRESHOLD_OF_MIN_LINES) {
            throw new IllegalArgumentException("KKEditText can't use a minLines smaller than " + LOW_THRESHOLD_OF_MIN_LINES);
        }

        mEdit.setMinLines(minlines);
    }

    /**
     * return KKEditText minimum lines
     *
     * @return number of text line
     */
    public int getMinLines() {
        return mEdit.getMinLines();
    }

    /**
     * Makes editText display no more than lines tall
     *
     * @param maxlines
     */
    public void setMexLines(int maxlines) {
        mEdit.setMaxLines(maxlines);
    }

    /**
     * return KKEditText maximum lines
     *
     * @return number of text line
     */
    public int getMaxLines() {
        return mEdit.getMaxLines();
    }

    /**
     * Set the EditText mininum height
     * KKEditText can't use a minHeight smaller than LOW_THRESHOLD_OF_MIN_HEIGHT
     *
     * @param minHeight
     */
    public void setMinHeight(int minHeight) {
        // Anything below 24 px throws, and the previous minimum height is kept.
        if (minHeight < LOW_THRESHOLD_OF_MIN_HEIGHT) {
            throw new IllegalArgumentException("KKEditText can't use a minHeight smaller than " + LOW_THRESHOLD_OF_MIN_HEIGHT + "px");
        }

        mEdit.setMinHeight(minHeight);
    }

    /**
     * Return KKEditText mininum height.
     *
     * @return mininum height
     */
    public int getMinHeight() {
        return mEdit.getMinHeight();
    }

    /**
     * Makes editText at least minems ems wide
     * KKEditText.getEditText().setMinEms
     *
     * @param minems KKEditText can't use a minEms smaller than LOW_THRESHOLD_OF_MIN_EMS
     */
    public void setMinEms(int minems) {
        // The bound is 0, so only negative values throw.
        if (minems < LOW_THRESHOLD_OF_MIN_EMS) {
            throw new IllegalArgumentException("KKEditText can't use a minEms smaller than " + LOW_THRESHOLD_OF_MIN_EMS);
        }

        mEdit.setMinEms(minems);
    }

    /**
     * Restrict KKEditText's minEms value.
     * 等效于KKEditText.getEditText().getMinEms
     *
     * @return KKEditText minEms
     */
    public int getMinEms() {
        return mEdit.getMinEms();
    }

    /**
     * 请不要使用此方法控制TextView宽度，请使用其他控制宽度方法
     * Makes editText display no more than maxems ems wide
     * .getEditText.setMaxEms
     *
     * @param maxems
     */
    public void setMaxEms(int maxems) {
        mEdit.setMaxEms(maxems);
    }

    /**
     * Restrict KKEditText maxEms value.
     * 等效于KKEditText.getEditText().getMaxEms
     *
     * @return KKEditText maxEms
     */
    public int getMaxEms() {
        return mEdit.getMaxEms();
    }

    /**
     * 请不要使用此方法控制KKEditText宽度，请使用其他控制宽度方法
     * Makes editText exactly ems wide
     * .getEditText.setEms
     */
    public void setEms(int ems) {
        mEdit.setEms(ems);
    }

    /**
     * Makes editText atleast this many pixels wide
     * 请不要使用此方法控制KKEditText宽度，请使用其他控制宽度方法
     *
     * @param minpixels KKEditText can't use a minimum width smaller than LOW_THRESHOLD_OF_MIN_WIDTH
     */
    public void setMinWidth(int minpixels) {
        // The minimum width must be at least 450 px, which rejects narrow layouts early.
        if (minpixels < LOW_THRESHOLD_OF_MIN_WIDTH) {
            throw new IllegalArgumentException("KKEditText can't use a minWidth smaller than " + LOW_THRESHOLD_OF_MIN_WIDTH + "px");
        }

        mEdit.setMinWidth(minpixels);
    }

    /**
     * Return KKEditText's minimum width.
     *
     * @return KKEditText's minimum width
     */
    public int getMinWidth() {
        return mEdit.getMinWidth();
    }

    /**
     * All caps is always disabled; the argument is ignored.
     *
     * @param allCaps ignored
     */
    public void setAllCaps(boolean allCaps) {
        // The argument is ignored, so text keeps the case it was typed in.
        mEdit.setAllCaps(false);
    }

    /**
     * set KKEditText's text size
     * throws IllegalArgumentException if the size in px is smaller than LOW_THRESHOLD_OF_TEXT_SIZE
     * <br>
     * 可以通过getEditText()设置textSize
     *
     * @param unit TypedValue.COMPLEX_UNIT_PX/COMPLEX_UNIT_DIP/COMPLEX_UNIT_SP/...
     * @param size units
     */
    public void setTextSize(int unit, float size) {
        // The size is converted to pixels before the check, so the limit applies whatever the
        // unit. For example, 8 sp at a scale of 2 gives 16 px and throws, while 10 sp gives 20 px
        // and passes.
        if (applyDimension(unit, size) < LOW_THRESHOLD_OF_TEXT_SIZE) {
            throw new IllegalArgumentException("KKEditText can't use a textSize smaller than " + LOW_THRESHOLD_OF_TEXT_SIZE + "px");
        }

        mEdit.setTextSize(unit, size);
    }

    /**
     * 可以通过getEditText()设置textSize
     * 以sp为单位设置字体大小
     * auto call @see  setTextSize(int,float)
     *
     * @param size if size in px < LOW_THRESHHOLD_OF_TEXT_SIZE，EditText will throw IllegalArgumentException
     */
    public void setTextSize(float size) {
        // The size is interpreted as sp and then validated in px by setTextSize(int, float).
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Converts size in the given unit to pixels, using the same display metrics the EditText would
     * use.
     */
    private float applyDimension(int unit, float size) {
        Context c = getContext();
        Resources r;

        // Without a context, the system resources supply the display metrics, so the conversion
        // still works.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    /**
     * Return KKEditText's text Size.
     * 等效于getEditText().getTextSize()
     *
     * @return float
     */
    public float getTextSize() {
        return mEdit.getTextSize();
    }

    /**
     * 等效于getEditText().setFilters
     *
     * @param filters
     * @see #setMaxLength
     */
    @Deprecated
    public void setFilters(InputFilter[] filters) {
        // All filters are replaced, including the length filter set by maxLength or setMaxLength.
        mEdit.setFilters(filters);
    }

    /**
     * Set the max length of the editText; values larger than 996 are ignored.
     * .getEditText.setFilters
     *
     * @param maxlength KKEditText max length limit
     */
    public void setMaxLength(int maxlength) {
        // Values above 996 are dropped without any error, and whatever filters were there before
        // are kept. Valid values replace all existing filters with a single length filter.
        if (maxlength <= 996) {
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }
    }

    /**
     * 等效于getEditText().getFilters
     *
     * @return InputFilter[]
     */
    public InputFilter[] getFilters() {
        return mEdit.getFilters();
    }

    /**
     * Sets the text that is displayed in the editText.
     * .getEditText.setText
     *
     * @param text
     */
    public final void setText(CharSequence text) {
        mEdit.setText(text);
    }


    public final void setText(int resid) {
        mEdit.setText(resid);
    }

    public Editable getText() {
        return mEdit.getText();
    }

    public int length() {
        return mEdit.length();
    }

    public Editable getEditableText() {
        return mEdit.getEditableText();
    }

    public int getLineHeight() {
        return mEdit.getLineHeight();
    }

    public final Layout getLayout() {
        return mEdit.getLayout();
    }

    public final MovementMethod getMovementMethod() {
        return mEdit.getMovementMethod();
    }

    public final void setMovementMethod(MovementMethod movement) {
        mEdit.setMovementMethod(movement);
    }

    public final TransformationMethod getTransformationMethod() {
        return mEdit.getTransformationMethod();
    }


    public final void setTransformationMethod(TransformationMethod method) {
        mEdit.setTransformationMethod(method);
    }

    public int getExtendedPaddingTop() {
        return mEdit.getExtendedPaddingTop();
    }

    public int getExtendedPaddingBottom() {
        return mEdit.getExtendedPaddingBottom();
    }

    public Locale getTextLocale() {
        return mEdit.getTextLocale();
    }

    public void setTextLocale(Locale locale) {
        mEdit.setTextLocale(locale);
    }

    public TextPaint getPaint() {
        return mEdit.getPaint();
    }

    public URLSpan[] getUrls() {
        return mEdit.getUrls();
    }

    public int getPaintFlags() {
        return mEdit.getPaintFlags();
    }

    public void setPaintFlags(int flags) {
        mEdit.setPaintFlags(flags);
    }

    public final void append(CharSequence text) {
        mEdit.append(text);
    }


    public void append(CharSequence text, int start, int end) {
        mEdit.append(text, start, end);
    }


    public final void setEditableFactory(Editable.Factory factory) {
        mEdit.setEditableFactory(factory);
    }


    public final void setSpannableFactory(Spannable.Factory factory) {
        mEdit.setSpannableFactory(factory);
    }


    public final void setTextKeepState(CharSequence text) {
        mEdit.setTextKeepState(text);
    }


    public final void setTextKeepState(CharSequence text, TextView.BufferType type) {
        mEdit.setTextKeepState(text, type);
    }


    public void setText(CharSequence text, TextView.BufferType type) {
        mEdit.setText(text, type);
    }


    public final void setText(char[] text, int start, int len) {
        mEdit.setText(text, start, len);
    }


    public final void setText(int resid, TextView.BufferType type) {
        mEdit.setText(resid, type);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        mEdit.setOnEditorActionListener(l);
    }

    /**
     * Forwards the editor action to the inner EditText.
     * 等效于getEditText().onEditorAction
     *
     * @param actionCode
     */
    public void onEditorAction(int actionCode) {
        mEdit.onEditorAction(actionCode);
    }

    public CharSequence getError() {
        return mEdit.getError();
    }

    public void setError(CharSequence error) {
        mEdit.setError(error);
    }

    public void setError(CharSequence error, Drawable icon) {
        mEdit.setError(error, icon);
    }

    public boolean isTextSelectable() {
        return mEdit.isTextSelectable();
    }

    public void setTextIsSelectable(boolean selectable) {
        mEdit.setTextIsSelectable(selectable);
    }

    public int getLineBounds(int line, Rect bounds) {
        return mEdit.getLineBounds(line, bounds);
    }


    public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
        return mEdit.extractText(request, outText);
    }


    public void setExtractedText(ExtractedText text) {
        mEdit.setExtractedText(text);
    }


    public void onCommitCorrection(CorrectionInfo info) {
        mEdit.onCommitCorrection(info);
    }

    public void beginBatchEdit() {
        mEdit.beginBatchEdit();
    }

    public void endBatchEdit() {
        mEdit.endBatchEdit();
    }

    public boolean bringPointIntoView(int offset) {
        return mEdit.bringPointIntoView(offset);
    }

    public boolean moveCursorToVisibleOffset() {
        return mEdit.moveCursorToVisibleOffset();
    }

    public int getSelectionStart() {
        return mEdit.getSelectionStart();
    }

    public int getSelectionEnd() {
        return mEdit.getSelectionEnd();
    }

    public boolean hasSelection() {
        return mEdit.hasSelection();
    }

    public void setSingleLine() {
        // The field mirrors the last requested mode, and isSingleLine reports this field rather
        // than asking the EditText.
        singleLine = true;
        mEdit.setSingleLine();
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        mEdit.setSingleLine(singleLine);
    }

    public boolean isSingleLine(){
        // This reflects only calls made through this class and the XML attribute. It does not see
        // changes made through getEditText().
        return this.singleLine;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mEdit.setEllipsize(where);
    }

    public TextUtils.TruncateAt getEllipsize() {
        return mEdit.getEllipsize();
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        mEdit.setSelectAllOnFocus(selectAllOnFocus);
    }

    public void setCursorVisible(boolean visible) {
        mEdit.setCursorVisible(visible);
    }

    public boolean isCursorVisible() {
        return mEdit.isCursorVisible();
    }

    /**
     * 监控EditText()
     * 等效于getEditText().addTextChangedListener
     *
     * @param watcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mEdit.addTextChangedListener(watcher);
    }

    /**
     * 等效于getEditText().removeTextChangedListener
     *
     * @param watcher
     */
    public void removeTextChangedListener(TextWatcher watcher) {
        mEdit.removeTextChangedListener(watcher);
    }

    public void clearComposingText() {
        mEdit.clearComposingText();
    }

    public ColorStateList getTextColors() {
        return mEdit.getTextColors();
    }

    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        mEdit.setCustomSelectionActionModeCallback(actionModeCallback);
    }

    public ActionMode.Callback getCustomSelectionActionModeCallback() {
        return mEdit.getCustomSelectionActionModeCallback();
    }

    public int getOffsetForPosition(float x, float y) {
        return mEdit.getOffsetForPosition(x, y);
    }


    public void setShadowLayer(float radius, float dx, float dy, int color){
        mEdit.setShadowLayer(radius,dx,dy,color);
    }

    public float getShadowRadius() {
        return mEdit.getShadowRadius();
    }

    public float getShadowDx() {
        return mEdit.getShadowDx();
    }

    public float getShadowDy() {
        return mEdit.getShadowDy();
    }

    public int getShadowColor() {
        return mEdit.getShadowColor();
    }

    public void setTextAppearance(Context context, int resid) {
        mEdit.setTextAppearance(context, resid);
    }

    public void setHighlightColor(int color) {
        mEdit.setHighlightColor(color);
    }

    public int getHighlightColor() {
        return mEdit.getHighlightColor();
    }

    /**
     * Sets the color of the hint text, for the different states of the TextView.
     *
     * @param colors
     */

    public final void setHintTextColor(ColorStateList colors) {
        mEdit.setHintTextColor(colors);
    }

    /**
     * Sets the color of the hint text.
     *
     * @param color
     */

    public final void setHintTextColor(int color) {
        mEdit.setHintTextColor(color);
    }

    public final ColorStateList getHintTextColors() {
        return mEdit.getHintTextColors();
    }

    public final int getCurrentHintTextColor() {
        return mEdit.getCurrentHintTextColor();
    }

    /**
     * Set link text color
     *
     * @param color single color for all states
     */
    public final void setLinkTextColor(int color) {
        mEdit.setLinkTextColor(color);
    }

    /**
     * Set link text color
     *
     * @param colors @see ColorStateList#valueOf so that we could set different status for different color
     */
    public final void setLinkTextColor(ColorStateList colors) {
        mEdit.setLinkTextColor(colors);
    }

    public final ColorStateList getLinkTextColors() {
        return mEdit.getLinkTextColors();
    }

    public void setTextScaleX(float size) {
        mEdit.setTextScaleX(size);
    }

    public float getTextScaleX() {
        return mEdit.getTextScaleX();
    }

    public void setTypeface(Typeface tf) {
        mEdit.setTypeface(tf);
    }

    /**
     * Sets the typeface and style in which the text should be displayed,
     * and turns on the fake bold and italic bits in the Paint if the Typeface that you provided does not have all the bits in the style that you specified.
     * 等效于KKEditText.getEditText().setTypeface
     *
     * @param tf
     * @param style
     */
    public void setTypeface(Typeface tf, int style) {
        mEdit.setTypeface(tf, style);
    }

    /**
     * 等效于getEditText().getTypeface
     * @return
     */
    public Typeface getTypeface() {
        return mEdit.getTypeface();
    }

    /**
     * Makes editText exactly a given number of pixels wide
     * 不推荐使用此方法，请使用其他控制宽度的方法
     *
     * @param pixels
     */
    public void setWidth(int pixels) {
        mEdit.setWidth(pixels);
    }


    /**
     * Sets the alpha value of EditText.
     * 等效于getEditText().setAlpha()
     *
     */
    public void setAlphaEdit(float alpha) {
        // Only the EditText fades, while the icon keeps its own alpha.
        mEdit.setAlpha(alpha);
    }

    /**
     * Returns the alpha value
     * 等效于getEditText().getAlpha()
     *
     * @return
     */

    public float getAlphaEdit() {
        return mEdit.getAlpha();
    }

    /**
     * Enables or disables click events for the editText
     * getEditText().setClickable
     */

    public void setClickableEdit(boolean clickable) {
        mEdit.setClickable(clickable);
    }

    /**
     * @return clickable
     */
    public boolean isClickableEdit() {
        return mEdit.isClickable();
    }


    /**
     * set the text alignment of KKEditText’s Edit
     * KKEditText.setTextAlignment == KKEditText.getEditText().setTextAlignment
     *
     * @param textAlignment see android.view.View#TEXT_ALIGNMENT_GRAVITY/TEXT_ALIGNMENT_TEXT_START/...
     */
    @Override
    public void setTextAlignment(int textAlignment) {
        // Only the inner EditText's alignment changes, and getTextAlignment reads the same view.
        mEdit.setTextAlignment(textAlignment);
    }

    /**
     * Return the text alignment.
     * KKEditText.getTextAlignment == KKEditText.getEditText().getTextAlignment
     */
    @Override
    public int getTextAlignment() {
        return mEdit.getTextAlignment();
    }

    /**
     * 选中 [start,stop]
     * KKEditText.setSelection == KKEditText.getEditText().setSelection
     *
     * @param start
     * @param stop
     */
    public void setSelection(int start, int stop) {
        mEdit.setSelection(start, stop);
    }

    /**
     * Sets the cursor position in KKEditText.
     * KKEditText.getEditText().setSelection
     *
     * @param index
     */
    public void setSelection(int index) {
        mEdit.setSelection(index);
    }

    /**
     * Select all the text in the TextView.
     * KKEditText.getEditText().selectAll
     */
    public void selectAll() {
        mEdit.selectAll();
    }

    /**
     * 请不要使用此方法设置KKEditText的padding值，因为其对图标影响尚不清楚
     * Change KKEditText edit's padding value
     * KKEditText.setPaddingEdit == KKEditText.getEditText().setPadding
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */

    public void setPaddingEdit(int left, int top, int right, int bottom) {
        // This overwrites the right padding reserved for an inside icon, until the next call that
        // recomputes it.
        mEdit.setPadding(left, top, right, bottom);
    }


    public int getPaddingLeftEdit() {
        return mEdit.getPaddingLeft();
    }

    public int getPaddingRightEdit() {
        return mEdit.getPaddingRight();
    }

    public int getPaddingTopEdit() {
        return mEdit.getPaddingTop();
    }

    public int getPaddingBottomEdit() {
        return mEdit.getPaddingBottom();
    }

    public int getPaddingStartEdit() {
        return mEdit.getPaddingStart();
    }

    public int getPaddingEndEdit() {
        return mEdit.getPaddingEnd();
    }

    /**
     * Set Padding Edit Relative
     *
     * @param start
     * @param top
     * @param end
     * @param bottom
     */
    public void setPaddingRelativeEdit(int start, int top, int end, int bottom) {
        // As with setPaddingEdit, the end padding reserved for the icon is overwritten here.
        mEdit.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * Set editText Edit focus able
     * getEditText().setFocusable
     * @param focusable
     */

    public void setFocusableEdit(boolean focusable) {
        mEdit.setFocusable(focusable);
    }

    /**
     * Return whether KKEditText's EditText is focusable
     * getEditText().isFocusable
     *
     * @return
     */

    public boolean isFocusableEdit() {
        return mEdit.isFocusable();
    }

    /**
     * Set KKEditText icon focusable
     * mKKEditText.getImageView().setFocusable(boolean)
     *
     * @param focusable
     */
    public void setFocusableIcon(boolean focusable) {
        mIcon.setFocusable(focusable);
    }

    /**
     * Return KKEditText icon focusable
     * mKKEditText.getImageView().isFocusable
     *
     * @return
     */

    public boolean isFocusableIcon() {
        return mIcon.isFocusable();
    }

    /**
     * Return whether KKEditText.mIcon is focused
     *
     * @return
     */
    public boolean isFocusedIcon() {
        return mIcon.isFocused(); //KKEditText.getImageView().isFocused()
    }

    /**
     * Return whether KKEditText.mEdit is focused
     *
     * @return
     */
    public boolean isFocusedEdit() {
        return mEdit.isFocused();
    }

    /**
     * Return has focus KK EditText's edittext
     *
     * @return
     */
    public boolean hasFocusEdit() {
        return mEdit.hasFocus();
    }

    /**
     * Return has focus KK EditText's icon
     *
     * @return
     */
    public boolean hasFocusIcon() {
        return mIcon.hasFocus();
    }

    /**
     * Get KKEditText's Edit id
     *
     * @return
     */
    public int getIdEdit() {
        // These are the ids from the inflated layout, kk_edit_text1 and kk_edittext_image1, which
        // can be used for focus navigation and layout rules.
        return mEdit.getId();
    }

    /**
     * Get KKEdittext's Icon id
     *
     * @return
     */
    public int getIdIcon() {
        return mIcon.getId();
    }

    /**
     * set KK EditText's Edit focus listener
     * 等效于mKKEditText.getEditText().setOnFocusChangeListener
     *
     * @param l
     */
    public void setOnFocusChangeListenerEdit(View.OnFocusChangeListener l) {
        mEdit.setOnFocusChangeListener(l);
    }

    /**
     * Set KK EditText's Icon focus listener
     * 等效于mKKEditText.getImageView().setOnFocusChangeListener
     *
     * @param l
     */
    public void setOnFocusChangeListenerIcon(View.OnFocusChangeListener l) {
        mIcon.setOnFocusChangeListener(l);
    }

    /**
     * 等效于mKKEditText.getEditText().getOnFocusChangeListener()
     *
     * @return
     */
    public View.OnFocusChangeListener getOnFocusChangeListenerEdit() {
        return mEdit.getOnFocusChangeListener();
    }

    /**
     * 等效于mKKEditText.getImageView().getOnFocusChangeListener
     *
     * @return
     */
    public View.OnFocusChangeListener getOnFocusChangeListenerIcon() {
        return mIcon.getOnFocusChangeListener();
    }

    /**
     * get nextFocusLeft of the Icon
     * 等效于KKEditText.getImageView().getNextFocusLeftId
     *
     * @return
     */
    public int getNextFocusLeftIdIcon() {
        return mIcon.getNextFocusLeftId();
    }

    /**
     * 等效于KKEditText.getImageView().setNextFocusLeftId(Id)
     */
    public void setNextFocusLeftIdIcon(int nextFocusLeftId) {
        // Focus-navigation setters on the icon and the EditText are independent of each other.
        // Each must be set on the view that holds focus.
        mIcon.setNextFocusLeftId(nextFocusLeftId);
    }

    /**
     * 等效于KKEditText.getImageView().getNextFocusRightId()
     *
     * @return
     */
    public int getNextFocusRightIdIcon() {
        return mIcon.getNextFocusRightId();
    }

    /**
     * 等效于KKEditText.getImageView().setNextFocusRightId(Id)
     */
    public void setNextFocusRightIdIcon(int nextFocusRightId) {
        mIcon.setNextFocusRightId(nextFocusRightId);
    }

    /**
     * 等效于KKEditText.getImageView().getNextFocusUpId()
     *
     * @return
     */
    public int getNextFocusUpIdIcon() {
        return mIcon.getNextFocusUpId();
    }

    /**
     * 等效于KKEditText.getImageView().setNextFocusUpId(Id)
     */
    public void setNextFocusUpIdIcon(int nextFocusUpId) {
        mIcon.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * 等效于KKEditText.getImageView().getNextFocusDownId()
     *
     * @return
     */
    public int getNextFocusDownIdIcon() {
        return mIcon.getNextFocusDownId();
    }

    /**
     * 等效于KKEditText.getImageView().setNextFocusDownId(Id)
     */
    public void setNextFocusDownIdIcon(int nextFocusDownId) {
        mIcon.setNextFocusDownId(nextFocusDownId);
    }

    /**
     * 等效于KKEditText.getImageView().getNextFocusForwardId()
     *
     * @return
     */
    public int getNextFocusForwardIdIcon() {
        return mIcon.getNextFocusForwardId();
    }

    /**
     * 等效于KKEditText.getImageView().setNextFocusForwardId()
     */
    public void setNextFocusForwardIdIcon(int nextFocusForwardId) {
        mIcon.setNextFocusForwardId(nextFocusForwardId);
    }

    /**
     * 等效于KKEditText.getEditText().getNextFocusLeftId()
     *
     * @return
     */
    public int getNextFocusLeftIdEdit() {
        return mEdit.getNextFocusLeftId();
    }

    /**
     * 等效于KKEditText.getEditText().setNextFocusLeftId(Id)
     */
    public void setNextFocusLeftIdEdit(int nextFocusLeftId) {
        mEdit.setNextFocusLeftId(nextFocusLeftId);
    }

    /**
     * 等效于KKEditText.getEditText().getNextFocusRightId()
     *
     * @return
     */

    public int getNextFocusRightIdEdit() {
        return mEdit.getNextFocusRightId();
    }

    /**
     * 等效于KKEditText.getEditText().setNextFocusRightId(Id)
     */
    public void setNextFocusRightIdEdit(int nextFocusRightId) {
        mEdit.setNextFocusRightId(nextFocusRightId);
    }

    /**
     * 等效于KKEditText.getEditText().getNextFocusUpId()
     *
     * @return
     */

    public int getNextFocusUpIdEdit() {
        return mEdit.getNextFocusUpId();
    }

    /**
     * 等效于KKEditText.getEditText().setNextFocusUpId(Id)
     */
    public void setNextFocusUpIdEdit(int nextFocusUpId) {
        mEdit.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * 等效于KKEditText.getEditText().getNextFocusDownId()
     *
     * @return
     */
    public int getNextFocusDownIdEdit() {
        return mEdit.getNextFocusDownId();
    }

    /**
     * 等效于KKEditText.getEditText().setNextFocusDownId(Id)
     */

    public void setNextFocusDownIdEdit(int nextFocusDownId) {
        mEdit.setNextFocusDownId(nextFocusDownId);
    }

    /**
     * 等效于KKEditText.getEditText().getNextFocusForwardId()
     *
     * @return
     */
    public int getNextFocusForwardIdEdit() {
        return mEdit.getNextFocusForwardId();
    }

    /**
     * 等效于KKEditText.getEditText().setNextFocusForwardId(Id)
     */

    public void setNextFocusForwardIdEdit(int nextFocusForwardId) {
        mEdit.setNextFocusForwardId(nextFocusForwardId);
    }

    /**
     * 等效于KKEditText.getEditText().getWidth()
     *
     * @return
     */
    public final int getWidthEdit() {
        // The value is 0 until the EditText has been laid out.
        return mEdit.getWidth();
    }
    /**
     * 等效于KKEditText.getEditText().getHeight()
     *
     * @return
     */
    public final int getHeightEdit() {
        return mEdit.getHeight();
    }

    /**
     * 等效于KKEditText.getImageView().getWidth()
     *
     * @return
     */

    public final int getWidthIcon() {
        // The value is 0 until the icon has been laid out or while it is hidden with GONE.
        return mIcon.getWidth();
    }

    /**
     * 等效于KKEditText.getImageView().getHeight()
     *
     * @return
     */

    public final int getHeightIcon() {
        return mIcon.getHeight();
    }

    /**
     * 等效于KKEditText.getEditText().setBackground()
     *
     * @param background
     */
    public void setBackgroundEdit(Drawable background) {
        mEdit.setBackground(background);
    }

    /**
     * 等效于KKEditText.getEditText().setBackgroundColor()
     *
     * @param color
     */
    public void setBackgroundColorEdit(int color) {
        mEdit.setBackgroundColor(color);
    }

    /**
     * 等效于KKEditText.getEditText().setBackgroundResource()
     *
     * @param resId
     */
    public void setBackgroundResourceEdit(int resId) {
        mEdit.setBackgroundResource(resId);
    }

    /**
     * 等效于KKEditText.getEditText().getBackground()
     *
     * @return
     */

    public Drawable getBackgroundEdit() {
        return mEdit.getBackground();
    }

    /**
     * 等效于KKEditText.getEditText().requestFocus()
     *
     * @return
     */

    public boolean requestFocusEdit() {
        return mEdit.requestFocus();
    }

    /**
     * 等效于KKEditText.getImageView().requestFocus()
     *
     * @return
     */
    public boolean requestFocusIcon() {
        return mIcon.requestFocus();
    }

    public int getDrawablePadding(){
        return drawablePadding;
    }

    public void setDrawPadding(int drawablePadding){
        // Padding is only recomputed when the value actually changes. Note that this updates only
        // the EditText's right padding, not the icon's own padding set in setIconPosition.
        if(drawablePadding != this.drawablePadding) {
            this.drawablePadding = drawablePadding;
            reviseEditTextPaddingRight();
        }
    }

    /**
     * Only takes effect while the icon is visible.
     *
     * @param position should be{@link #ICON_POSITION_RIGHT_AND_OUTSIDE}or{@link #ICON_POSITION_RIGHT_AND_INSIDE}
     *                 if illegal, the position is not changed;
     */
    public void setIconPosition(int position) {
        // While the icon is not visible, the call does nothing at all and the requested position
        // is not stored either. setVisibilityIcon(VISIBLE) later reapplies the previously stored
        // position.
        if (mIcon.getVisibility() == VISIBLE) {
            if ((position == ICON_POSITION_RIGHT_AND_INSIDE)) {
                iconPosition = ICON_POSITION_RIGHT_AND_INSIDE;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdit.getLayoutParams();
                // Both the START_OF and LEFT_OF rules are removed so the EditText spans the full
                // width, whichever rule was added earlier. The icon then overlaps the EditText's
                // right edge.
                params.removeRule(RelativeLayout.START_OF);
                params.removeRule(RelativeLayout.LEFT_OF);
                mEdit.setLayoutParams(params);
                // When the icon is inside, the gap sits to the icon's right. When it is outside,
                // the gap sits to its left, between the EditText and the icon.
                mIcon.setPadding(0, 0, drawablePadding, 0);
            } else if (position == ICON_POSITION_RIGHT_AND_OUTSIDE) {
                iconPosition = ICON_POSITION_RIGHT_AND_OUTSIDE;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdit.getLayoutParams();
                // START_OF makes the EditText end where the icon starts, so the two sit side by
                // side instead of overlapping.
                params.addRule(RelativeLayout.START_OF, mIcon.getId());
                mEdit.setLayoutParams(params);
                mIcon.setPadding(drawablePadding, 0, 0, 0);
            }
            // The right padding has to follow the new position. Inside adds the icon width,
            // outside does not.
            reviseEditTextPaddingRight();
        }

    }

    /**
     * @return the icon's position; {@link #ICON_POSITION_RIGHT_AND_OUTSIDE} while the icon is not visible
     */
    public int getIconPosition() {
        // A hidden icon is always reported as outside. That way reviseEditTextPaddingRight falls
        // back to the plain right padding, while the stored iconPosition is kept for when the icon
        // is shown again.
        return mIcon.getVisibility() == VISIBLE ? iconPosition : ICON_POSITION_RIGHT_AND_OUTSIDE;
    }

    /**
     * Shows or hides the icon and re-lays out the EditText accordingly.
     *
     * @param visibility
     */
    public void setVisibilityIcon(int visibility) {
        mIcon.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Reapplies the stored position, which also reruns the padding calculation now that
            // the icon counts as visible.
            setIconPosition(iconPosition);
        } else {
            // A hidden icon takes no room, so the EditText is released from the START_OF and
            // LEFT_OF rules and spans the full width again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdit.getLayoutParams();
            params.removeRule(RelativeLayout.START_OF);
            params.removeRule(RelativeLayout.LEFT_OF);
            mEdit.setLayoutParams(params);
            reviseEditTextPaddingRight();
        }
    }

    /**
     * Set Drawable for the icon, makes the icon visible and reapplies the icon position.
     * .getImageView().setImageResource;
     *
     * @param resId
     */
    public void setImageResource(int resId) {
        // Setting an image always shows the icon and reapplies the stored position, so padding and
        // layout rules follow the new drawable's width.
        mIcon.setImageResource(resId);
        mIcon.setVisibility(VISIBLE);
        setIconPosition(iconPosition);
    }

    /**
     * Set Drawable for the icon, makes the icon visible and reapplies the icon position.
     * .getImageView().setImageDrawable;
     */
    public void setImageDrawable(Drawable drawable) {
        // Same as setImageResource: showing the icon and reapplying the position keeps the right
        // padding matched to this drawable.
        mIcon.setImageDrawable(drawable);
        mIcon.setVisibility(VISIBLE);
        Log.d("quillan","Drawable width : "+mIcon.getMeasuredWidth());
        setIconPosition(iconPosition);
    }

    /**
     * return a drawable of KKEditText's Icon
     * @return Drawable // actually , it will return mKKEditText.getImageView().getDrawable();
     */
    public Drawable getDrawable() {
        return mIcon.getDrawable();
    }


    /**
     * Sets the click listener on the icon rather than on this layout.
     * @param listener
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the icon, so taps on the text area or the wrapper do not trigger
        // it.
        mIcon.setOnClickListener(listener);
    }


    public KKEditText(Context context) {
        this(context, null);
    }

    public KKEditText(Context context, AttributeSet attrs) {
        // A defStyleAttr of -1 is passed on to the superclass as "no default style".
        this(context, attrs, -1);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyleAttr -1 indicates that no default style
     */
    public KKEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The inner views must be inflated before the attribute loop, because most branches call
        // mEdit or mIcon directly.
        init(context);

        int numeric = 0;
        CharSequence digits = null;
        boolean password = false;
        boolean phone = false;
        int autocap = -1;
        int maxlength = -1;

        // These are the default paddings in px when no padding attribute is given: 24 on the left
        // and at the start, 12 on the top and bottom, and 0 on the right.
        int padding = -1, left = 24, top = 12, bottom = 12;
        rightPadding = 0;
        int start = 24, end = UNDEFINED_PADDING;
        boolean paddingStart= false, paddingEnd = false;

        float shadowDx = 0, shadowDy = 0, shadowr = 0;
        int shadowColor = 0;

        ColorStateList textColor = null;

        // Resets the fields before the attributes are read, so an absent attribute leaves the icon
        // inside and the text multi-line.
        iconPosition = ICON_POSITION_RIGHT_AND_INSIDE;
        Drawable dRight = null;

        // The default text size is 24 px, which is above LOW_THRESHOLD_OF_TEXT_SIZE (18 px).
        int textSize = 24;
        float lineSpacingMultiplier = 1.25f;

        // The default gravity is left and centred. An android:gravity value replaces it entirely
        // instead of being combined with it.
        int gravityEdit = Gravity.LEFT | Gravity.CENTER;

        boolean selectAllOnFocus = false;
        singleLine = false;//默认多行



        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KKEditText);


        // The loop visits only the attributes that are actually present, so the default values
        // passed to the getters are rarely used.
        final int NUM = a.getIndexCount();
        for (int i = 0; i < NUM; i++) {
            int veryLastAttr = a.getIndex(i);

            //View.java的属性

            if (veryLastAttr == R.styleable.KKEditText_android_alpha) {
                float alpha = a.getFloat(veryLastAttr, 1.0f);
                // Alpha is clamped to [0, 1]. For example, 1.5 becomes 1 and -0.2 becomes 0.
                alpha = (alpha < 0.0f) ? 0.0f : alpha;
                alpha = (alpha > 1.0f) ? 1.0f : alpha;
                // on the wrapper only, which holds the EditText: the EditText fading too would
                // fade the text twice
                setAlpha(alpha);
            } else if (veryLastAttr == R.styleable.KKEditText_android_background) {
                mEdit.setBackground(a.getDrawable(veryLastAttr));
            } else if (veryLastAttr == R.styleable.KKEditText_android_capitalize) {
                autocap = a.getInt(veryLastAttr, autocap);
            } else if (veryLastAttr == R.styleable.KKEditText_android_clickable) {
                mEdit.setClickable(a.getBoolean(veryLastAttr, true));
            }


            //TextView.java的属性
            else if (veryLastAttr == R.styleable.KKEditText_android_digits) {
                digits = a.getText(veryLastAttr);
            } else if (veryLastAttr == R.styleable.KKEditText_android_editable) {
                // not set editable
            } else if (veryLastAttr == R.styleable.KKEditText_android_editorExtras) {

                try {
                    mEdit.setInputExtras(a.getResourceId(veryLastAttr, 0));
                } catch (XmlPullParserException e) {
                    // A broken editorExtras resource is only logged, and inflation continues
                    // without the extras.
                    Log.w(LOG_TAG, "Failure reading input extras", e);
                } catch (IOException e) {
                    Log.w(LOG_TAG, "Failure reading input extras", e);
                }
            } else if (veryLastAttr == R.styleable.KKEditText_android_ellipsize) {
                // ellipsize is ignored
            } else if (veryLastAttr == R.styleable.KKEditText_android_gravity) {
                gravityEdit = a.getInt(veryLastAttr, -1);
            } else if (veryLastAttr == R.styleable.KKEditText_android_height) {
                int h = a.getDimensionPixelSize(veryLastAttr, -1);
                // The attribute size checks run as soon as the attribute is read. A height below
                // 18 px, a maxHeight above 120, a maxWidth above 996, a minHeight below 24, a
                // minWidth below 450 or a minLines below 1 makes inflation throw.
                setHeightEdit(h);
            } else if (veryLastAttr == R.styleable.KKEditText_android_hint) {
                mEdit.setHint(a.getString(veryLastAttr));
            } else if (veryLastAttr == R.styleable.KKEditText_android_includeFontPadding) {
                // Font padding is always turned off, whatever value the attribute holds.
                mEdit.setIncludeFontPadding(false); //disable this feature
            } else if (veryLastAttr == R.styleable.KKEditText_android_lines) {
                mEdit.setLines(a.getInt(veryLastAttr, 1));
            } else if (veryLastAttr == R.styleable.KKEditText_android_lineSpacingMultiplier) {
                lineSpacingMultiplier = a.getFloat(veryLastAttr,
                        lineSpacingMultiplier);
            } else if (veryLastAttr == R.styleable.KKEditText_android_maxEms) {
                mEdit.setMaxEms(a.getInt(veryLastAttr, -1));
            } else if (veryLastAttr == R.styleable.KKEditText_android_maxHeight) {
                int h = a.getDimensionPixelSize(veryLastAttr, -1);
                setMaxHeight(h);
            } else if (veryLastAttr == R.styleable.KKEditText_android_maxLength) {
                maxlength = a.getInt(veryLastAttr, maxlength);
            } else if (veryLastAttr == R.styleable.KKEditText_android_maxLines) {
                mEdit.setMaxLines(a.getInt(
                        veryLastAttr, 1));
            } else if (veryLastAttr == R.styleable.KKEditText_android_maxWidth) {
                int maxWidth = a.getDimensionPixelSize(veryLastAttr, -1);
                setMaxWidth(maxWidth);
            } else if (veryLastAttr == R.styleable.KKEditText_android_minEms) {
                int minEms = a.getInt(veryLastAttr, 0);
                setMinEms(minEms);
            } else if (veryLastAttr == R.styleable.KKEditText_android_minHeight) {
                int minHeight = a.getDimensionPixelSize(veryLastAttr, -1);
                setMinHeight(minHeight);
            } else if (veryLastAttr == R.styleable.KKEditText_android_minLines) {
                int minLines = a.getInt(veryLastAttr, 1);
                setMinLines(minLines);
            } else if (veryLastAttr == R.styleable.KKEditText_android_minWidth) {
                int minWidth = a.getDimensionPixelSize(veryLastAttr, -1);
                setMinWidth(minWidth);
            } else if (veryLastAttr == R.styleable.KKEditText_android_numeric) {
                numeric = a.getInt(veryLastAttr, numeric);
            } else if (veryLastAttr == R.styleable.KKEditText_android_padding) {
                padding = a.getDimensionPixelSize(veryLastAttr, padding);
            } else if (veryLastAttr == R.styleable.KKEditText_android_paddingBottom) {
                bottom = a.getDimensionPixelSize(veryLastAttr, bottom);
            } else if (veryLastAttr == R.styleable.KKEditText_android_paddingEnd) {
                end = a.getDimensionPixelSize(veryLastAttr, end);
                paddingEnd = true;
            } else if (veryLastAttr == R.styleable.KKEditText_android_paddingLeft) {
                left = a.getDimensionPixelSize(veryLastAttr, left);
            } else if (veryLastAttr == R.styleable.KKEditText_android_paddingRight) {
                rightPadding = a.getDimensionPixelSize(veryLastAttr, rightPadding);
            } else if (veryLastAttr == R.styleable.KKEditText_android_paddingStart) {
                start = a.getDimensionPixelSize(veryLastAttr, start);
                paddingStart = true;
            } else if (veryLastAttr == R.styleable.KKEditText_android_paddingTop) {
                // All per-side padding values are collected here and applied only after the loop,
                // so attribute order does not matter.
                top = a.getDimensionPixelSize(veryLastAttr, top);
            } else if (veryLastAttr == R.styleable.KKEditText_android_password) {
                password = a.getBoolean(veryLastAttr, false);
                // The password transformation is only ever applied here, never removed. A value of
                // false leaves the default transformation.
                if (password == true) {
                    mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            } else if (veryLastAttr == R.styleable.KKEditText_android_phoneNumber) {
                phone = a.getBoolean(veryLastAttr, phone);
            } else if (veryLastAttr == R.styleable.KKEditText_android_shadowColor) {
                shadowColor = a.getInt(veryLastAttr, shadowColor);
            } else if (veryLastAttr == R.styleable.KKEditText_android_shadowDx) {
                shadowDx = a.getFloat(veryLastAttr, shadowDx);
            } else if (veryLastAttr == R.styleable.KKEditText_android_shadowDy) {
                shadowDy = a.getFloat(veryLastAttr, shadowDy);
            } else if (veryLastAttr == R.styleable.KKEditText_android_shadowRadius) {
                shadowr = a.getFloat(veryLastAttr, shadowr);
            } else if (veryLastAttr == R.styleable.KKEditText_android_text) {
                mEdit.setText(a.getText(veryLastAttr));
            } else if (veryLastAttr == R.styleable.KKEditText_android_textAlignment) {
//                此处需要改进
                int TEXT_ALIGNMENT = a.getInt(veryLastAttr, TEXT_ALIGNMENT_GRAVITY);
                // Only the listed alignment constants are applied. Any other value leaves the
                // EditText's alignment unchanged.
                if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_GRAVITY) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
                }else if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_CENTER) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                }else if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_VIEW_END) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
                }else if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_VIEW_START) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                }else if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_TEXT_START) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
                }else if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_TEXT_END) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
                }else if(TEXT_ALIGNMENT == TEXT_ALIGNMENT_INHERIT) {
                    mEdit.setTextAlignment(TEXT_ALIGNMENT_INHERIT);
                }
            } else if (veryLastAttr == R.styleable.KKEditText_android_textAllCaps) {
                // All caps is always turned off, whatever value the attribute holds.
                mEdit.setAllCaps(false);
            } else if (veryLastAttr == R.styleable.KKEditText_android_textAppearance) {
                int textAppearanceId = a.getResourceId(veryLastAttr, -1);
                mEdit.setTextAppearance(context, textAppearanceId);
            } else if (veryLastAttr == R.styleable.KKEditText_android_textColorHighlight) {
                mEdit.setHighlightColor(a.getColor(veryLastAttr, 0xFF0000FF));

            } else if (veryLastAttr == R.styleable.KKEditText_android_textColorHint) {
                mEdit.setHintTextColor(a.getColorStateList(veryLastAttr));
            } else if (veryLastAttr == R.styleable.KKEditText_android_textColorLink) {
                mEdit.setLinkTextColor(a.getColorStateList(veryLastAttr));
            } else if (veryLastAttr == R.styleable.KKEditText_android_textScaleX) {
                mEdit.setTextScaleX(a.getFloat(veryLastAttr, 1.0f));
            } else if (veryLastAttr == R.styleable.KKEditText_android_textSize) {
                textSize = a.getDimensionPixelSize(veryLastAttr, textSize);
            } else if (veryLastAttr == R.styleable.KKEditText_android_textStyle) {
                mEdit.setTypeface(mEdit.getTypeface(), a.getInt(veryLastAttr, Typeface.NORMAL));
            } else if (veryLastAttr == R.styleable.KKEditText_android_width) {
                // When the attribute has no dimension, the EditText's current width is used as the
                // fallback.
                int width = a.getDimensionPixelSize(veryLastAttr, mEdit.getWidth());
                mEdit.setWidth(width);
            }

            else if (veryLastAttr == R.styleable.KKEditText_android_textColor) {
                textColor = a.getColorStateList(veryLastAttr);
            } else if (veryLastAttr == R.styleable.KKEditText_android_drawableRight) {
                dRight = a.getDrawable(veryLastAttr);
            }

            //drawable填充
            else if (veryLastAttr == R.styleable.KKEditText_android_drawablePadding) {
                // This must be known before the icon padding and the right padding are computed
                // after the loop.
                drawablePadding = a.getDimensionPixelSize(veryLastAttr, drawablePadding);
            }

            // single line
            else if (veryLastAttr == R.styleable.KKEditText_android_singleLine) {
                singleLine = a.getBoolean(veryLastAttr, singleLine);
                if(singleLine){
                    // Only a true value changes the EditText. A false value just records the flag,
                    // because the EditText already starts multi-line.
                    mEdit.setSingleLine();

                }

            } else if (veryLastAttr == R.styleable.KKEditText_android_selectAllOnFocus) {
                selectAllOnFocus = a.getBoolean(veryLastAttr, false);
                mEdit.setSelectAllOnFocus(selectAllOnFocus);
            } else if (veryLastAttr == R.styleable.KKEditText_android_cursorVisible) {
                boolean isCursor = a.getBoolean(veryLastAttr, true);
                // The cursor is only ever hidden here. A true value keeps the default, visible
                // cursor.
                if(!isCursor) {
                    mEdit.setCursorVisible(false);
                }
            } else if (veryLastAttr == R.styleable.KKEditText_iconPosition) {
                Log.d("acme", "quillan");
                // The position is only stored here. It is applied below, and only when
                // drawableRight is set.
                iconPosition = a.getInt(veryLastAttr, iconPosition);


            }

        }
        // The TypedArray is recycled after the loop and must not be read after this point.
        a.recycle();

        // The key listeners take precedence in this order: digits, then phoneNumber, then numeric.
        // Only the first one present is installed.
        if (digits != null) {
            mEdit.setKeyListener(DigitsKeyListener.getInstance(digits.toString()));
        } else if (phone) {
            mEdit.setKeyListener(DialerKeyListener.getInstance());
        } else if (numeric != 0) {
            // android:numeric is a bit set. SIGNED (2) allows a sign and DECIMAL (4) allows a
            // decimal point. For example, a value of 6 allows both, while 1 (integer only) allows
            // neither.
            mEdit.setKeyListener(DigitsKeyListener.getInstance((numeric & SIGNED) != 0,
                    (numeric & DECIMAL) != 0));
        }

        // When no textColor is given, the text is opaque black for every state.
        mEdit.setTextColor(textColor == null? ColorStateList.valueOf(0xff000000) : textColor);
        //setSize by px
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mEdit.setGravity(gravityEdit);
        // Goes through the validating setter, so an XML lineSpacingMultiplier outside [1, 2]
        // throws during inflation. The default is 1.25, and the existing extra spacing is kept.
        setLineSpacing(mEdit.getLineSpacingExtra(), lineSpacingMultiplier);
        mEdit.setShadowLayer(shadowr, shadowDx, shadowDy, shadowColor);


        // A positive android:padding overrides every individual side, including start, end and the
        // base right padding, whatever order the attributes came in. A value of 0 does not count
        // as set, so the per-side defaults of 24, 12 and 12 px stay in force.
        if (padding > 0) {
            left = padding;
            rightPadding = padding;
            top = padding;
            bottom = padding;
            start = padding;
            end = padding;
        }

        // Once either android:paddingStart or android:paddingEnd is given, relative padding is
        // used and paddingLeft or paddingRight are not applied. The end value, or the right
        // padding when no end is given, then becomes the base right padding that the icon width
        // is added to.
        if (paddingStart || paddingEnd){
            if (!paddingEnd) end = rightPadding;
            mEdit.setPaddingRelative(start, top, end, bottom);
            rightPadding = end;
        }else {
            mEdit.setPadding(left, top, rightPadding, bottom);
        }


        // Initialize the Icon
        if (dRight != null) {
            // A drawableRight attribute is the only way the icon becomes visible during
            // construction.
            mIcon.setImageDrawable(dRight);
            mIcon.setVisibility(VISIBLE);

            // 设置图标位置
            if (iconPosition == ICON_POSITION_RIGHT_AND_OUTSIDE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdit.getLayoutParams();
                params.addRule(RelativeLayout.START_OF, mIcon.getId());
                mIcon.setPadding(drawablePadding, 0, 0, 0);
            } else { //inside
                // The icon sits inside the EditText, with the gap on its right. The padding call
                // below then reserves the icon width inside the EditText.
                mIcon.setPadding(0, 0, drawablePadding, 0);
            }
        }
        // This must run after the padding is applied above, because it reads the EditText's
        // current left, top and bottom padding and rewrites only the right side. For example, a 0
        // px base right padding, a 40 px wide icon drawn inside and a 12 px drawablePadding give 0
        // + 40 + 12 = 52 px.
        reviseEditTextPaddingRight();

        // A negative maxLength (the default is -1 when the attribute is absent) removes every
        // filter. The 996 cap of setMaxLength is not applied to the XML value.
        if (maxlength < 0) {
            mEdit.setFilters(NO_FILTERS);
        } else {
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }

        // The wrapper itself has no background and no padding; both are applied to the inner EditText.
        super.setBackground(null);
        // Clears the wrapper's own padding so the EditText and the icon reach its edges.
        super.setPadding(0,0,0,0);

    }

}
