package com.selnolix.android.kkui.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * The auto-complete variant of the widget {@link KKEditText}.
 * 
 * @attr ref R.styleable#KKAutoCompleteTextView_android_completionThreshold
 * @attr
 *       ref R.styleable#KKAutoCompleteTextView_android_completionHint
 * @attr ref R.styleable#KKAutoCompleteTextView_android_dropDownWidth
 * @attr ref R.styleable#KKAutoCompleteTextView_android_dropDownHeight
 */

public class KKAutoCompleteTextView extends KKEditText {

	static final String LOG_TAG = "KKAutoCompleteTextView";

	private int mHintResource = -1;
	/**
	 * Created here and injected into the inner AutoCompleteTextView, so the inner view's drop-down
	 * calls act on this popup.
	 */
	private ListPopupWindow mPopup;

	/**
	 * 为true时，onKeyUp不删除自动补全时追加的字符
	 * */
	boolean onComletionNewLine = false;

	/**
	 * 调用KKAutoCompleteTextView api完成一次候选项完成后，置为true 用于判断当前是否是调用api
	 * */
	boolean isDoCompletion = false;

	public KKAutoCompleteTextView(Context context) {
		this(context, null);
	}

	public KKAutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public KKAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		CharSequence hintText = null;
		// Uses the platform auto-complete style as the base look; the attributes read below then
		// override selector, offsets and size.
		mPopup = new ListPopupWindow(context, attrs,
				android.R.attr.autoCompleteTextViewStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.KKAutoCompleteTextView);

		// Lets the popup be resized when the soft keyboard takes screen space.
		mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);

		// set drop down style
		mPopup.setListSelector(a
				.getDrawable(R.styleable.KKAutoCompleteTextView_android_dropDownSelector));

		mPopup.setVerticalOffset((int) a
				.getDimension(
						R.styleable.KKAutoCompleteTextView_android_dropDownVerticalOffset,
						0.0f));
		mPopup.setHorizontalOffset((int) a
				.getDimension(
						R.styleable.KKAutoCompleteTextView_android_dropDownHorizontalOffset,
						0.0f));

		// Set width
		mPopup.setWidth(a.getLayoutDimension(
				R.styleable.KKAutoCompleteTextView_android_dropDownWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Set height
		mPopup.setHeight(a.getLayoutDimension(
				R.styleable.KKAutoCompleteTextView_android_dropDownHeight,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// set popup animation style
		mPopup.setAnimationStyle(R.style.auto_complete_text_view_popwindow_anim_style);

		// The inner view's own popup completes the text when a row is tapped; the new popup
		// takes over that listener before it replaces it.
		mPopup.setOnItemClickListener((AdapterView.OnItemClickListener) ReflectionUtils.getFieldValue(
				ReflectionUtils.getFieldValue(mEdit, "mPopup"), "mItemClickListener"));
		// replace the popup of the inner AutoCompleteTextView via reflection
		ReflectionUtils.setFieldValue(mEdit, "mPopup", mPopup);

		// Set Threshold
		setThreshold(a
				.getInt(R.styleable.KKAutoCompleteTextView_android_completionThreshold,
						2));
		// NO_ID keeps the inner text field as the anchor.
		setDropDownAnchor(a.getResourceId(
				R.styleable.KKAutoCompleteTextView_android_dropDownAnchor,
				View.NO_ID));

		// Get hint text and hint resource id
		int N = a.getIndexCount();
		// Only attributes present in the XML are visited, so hintText stays null and mHintResource
		// stays -1 when they are absent.
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.KKAutoCompleteTextView_android_completionHint) {
				hintText = a.getText(attr);
			} else if (attr == R.styleable.KKAutoCompleteTextView_android_completionHintView) {
				mHintResource = a.getResourceId(attr, mHintResource);
			}
		}

		a.recycle();

		// Setting the inner view's private hint layout id and clearing its cached hint view makes
		// the setCompletionHint call below inflate the custom layout. This has to happen before
		// that call.
		if (mHintResource != -1) {
			ReflectionUtils.setFieldValue((AutoCompleteTextView) mEdit,
					"mHintResource", mHintResource);

			ReflectionUtils.setFieldValue((AutoCompleteTextView) mEdit,
					"mHintView", null);
		}

		((AutoCompleteTextView) mEdit).setCompletionHint(hintText);
	}

	/**
	 * Builds the child views; mEdit must be an AutoCompleteTextView, because every method here
	 * casts it to one.
	 */
	@Override
	protected void init(Context context) {
		// Inflate layout
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.auto_complete_edit_text_gen, this, true);

		// Get Edit Text and Icon
		mEdit = (AutoCompleteTextView) findViewById(R.id.kk_auto_edit_text1);
		mIcon = (ImageView) findViewById(R.id.kk_auto_edittext_image1);
	}

	/**
	 * Returns the number of characters that must be entered before auto-complete
	 * kicks in.
	 * 
	 * @return the threshold in characters that triggers the dropping up of the
	 *         suggestions list
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_completionThreshold
	 * @see #setThreshold(int)
	 */
	public int getThreshold() {
		return ((AutoCompleteTextView) mEdit).getThreshold();
	}

	/**
	 * Specifies the minimum number of characters the user has to type in the
	 * edit box before the drop down list is shown.
	 * 
	 * When <code>threshold</code> is less than or equals 0, a threshold of 1 is
	 * applied.
	 * 
	 * @param threshold
	 *            the number of characters to type before the drop down list is
	 *            shown
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_completionThreshold
	 * @see #getThreshold()
	 */
	public void setThreshold(int threshold) {
		((AutoCompleteTextView) mEdit).setThreshold(threshold);
	}

	@Override
	protected AutoCompleteTextView getEditText() {
		return (AutoCompleteTextView) super.getEditText();
	}

	public void setCompletionHint(CharSequence hint) {
		((AutoCompleteTextView) mEdit).setCompletionHint(hint);
	}

	public CharSequence getCompletionHint() {
		return ((AutoCompleteTextView) mEdit).getCompletionHint();
	}

	/**
	 * <p>
	 * Returns the current width for the auto-complete drop down list. This can
	 * be a fixed width, or {@link ViewGroup.LayoutParams#MATCH_PARENT} to fill
	 * the screen, or {@link ViewGroup.LayoutParams#WRAP_CONTENT} to fit the
	 * width of its anchor view.
	 * </p>
	 * 
	 * @return the width for the drop down list
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_dropDownWidth
	 */
	public int getDropDownWidth() {
		return ((AutoCompleteTextView) mEdit).getDropDownWidth();
	}

	/**
	 * <p>
	 * Sets the current width for the auto-complete drop down list. This can be a
	 * fixed width, or {@link ViewGroup.LayoutParams#MATCH_PARENT} to fill the
	 * screen, or {@link ViewGroup.LayoutParams#WRAP_CONTENT} to fit the width
	 * of its anchor view.
	 * </p>
	 * 
	 * @param width
	 *            the width to use
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_dropDownWidth
	 */
	public void setDropDownWidth(int width) {
		((AutoCompleteTextView) mEdit).setDropDownWidth(width);
	}

	/**
	 * <p>
	 * Returns the current height for the auto-complete drop down list. This can
	 * be a fixed height, or {@link ViewGroup.LayoutParams#MATCH_PARENT} to fill
	 * the screen, or {@link ViewGroup.LayoutParams#WRAP_CONTENT} to fit as many
	 * items as possible to fill the screen.
	 * </p>
	 * 
	 * @return the height for the drop down list
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_dropDownHeight
	 */
	public int getDropDownHeight() {
		return ((AutoCompleteTextView) mEdit).getDropDownHeight();
	}

	/**
	 * <p>
	 * Sets the current height for the auto-complete drop down list. This can be
	 * a fixed height, or {@link ViewGroup.LayoutParams#MATCH_PARENT} to fill
	 * the screen, or {@link ViewGroup.LayoutParams#WRAP_CONTENT} to fit as many
	 * items as possible to fill the screen.
	 * </p>
	 * 
	 * @param height
	 *            the height to use
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_dropDownHeight
	 */
	public void setDropDownHeight(int height) {
		((AutoCompleteTextView) mEdit).setDropDownHeight(height);
	}

	/**
	 * <p>
	 * Returns the id for the view that the auto-complete drop down list is
	 * anchored to.
	 * </p>
	 * 
	 * @return the view's id, or {@link View#NO_ID} if none specified
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_dropDownAnchor
	 */
	public int getDropDownAnchor() {
		return ((AutoCompleteTextView) mEdit).getDropDownAnchor();
	}

	/**
	 * <p>
	 * Sets the view to which the auto-complete drop down list should anchor. The
	 * view corresponding to this id will not be loaded until the next time it
	 * is needed to avoid loading a view which is not yet instantiated.
	 * </p>
	 * 
	 * @param id
	 *            the id to anchor the drop down list view to
	 * 
	 * @attr ref
	 *       R.styleable#KKAutoCompleteTextView_android_dropDownAnchor
	 */
	public void setDropDownAnchor(int id) {
		((AutoCompleteTextView) mEdit).setDropDownAnchor(id);
	}

	/**
	 * <p>
	 * Gets a drawable used as the drop down's current background.
	 * </p>
	 * 
	 * @return A {@link Drawable} that represents the drop down's current
	 *         background, or null if the background has not been set.
	 */
	public Drawable getDropDownBackground() {
		return ((AutoCompleteTextView) mEdit).getDropDownBackground();
	}

	/**
	 * <p>
	 * Sets a drawable to use as the drop down's background.
	 * </p>
	 * 
	 * @param d
	 *            the drawable to be used as the background
	 */
	public void setDropDownBackgroundDrawable(Drawable d) {
		((AutoCompleteTextView) mEdit).setDropDownBackgroundDrawable(d);
	}

	/**
	 * <p>
	 * Sets a drawable resource to use as the drop down's background.
	 * </p>
	 * 
	 * @param id
	 *            the id of the drawable to be used as the background
	 */
	public void setDropDownBackgroundResource(int id) {
		((AutoCompleteTextView) mEdit).setDropDownBackgroundResource(id);
	}

	/**
	 * Sets the vertical offset used for the auto-complete drop down list.
	 * 
	 * @param offset
	 *            the vertical offset
	 */
	public void setDropDownVerticalOffset(int offset) {
		((AutoCompleteTextView) mEdit).setDropDownVerticalOffset(offset);
	}

	/**
	 * Gets the vertical offset used for the auto-complete drop down list.
	 * 
	 * @return the vertical offset
	 */
	public int getDropDownVerticalOffset() {
		return ((AutoCompleteTextView) mEdit).getDropDownVerticalOffset();
	}

	/**
	 * Sets the horizontal offset used for the auto-complete drop down list.
	 * 
	 * @param offset
	 *            the horizontal offset
	 */
	public void setDropDownHorizontalOffset(int offset) {
		((AutoCompleteTextView) mEdit).setDropDownHorizontalOffset(offset);
	}

	/**
	 * Gets the horizontal offset used for the auto-complete drop down list.
	 * 
	 * @return the horizontal offset
	 */
	public int getDropDownHorizontalOffset() {
		return ((AutoCompleteTextView) mEdit).getDropDownHorizontalOffset();
	}

	/**
	 * Sets the listener that will be notified when the user clicks an item in
	 * the drop down list.
	 * 
	 * @param l
	 *            the item click listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		((AutoCompleteTextView) mEdit).setOnItemClickListener(l);
	}

	/**
	 * Sets the listener that will be notified when the user selects an item in
	 * the drop down list.
	 * 
	 * @param l
	 *            the item selected listener
	 */
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
		((AutoCompleteTextView) mEdit).setOnItemSelectedListener(l);
	}

	/**
	 * Returns the listener that is notified whenever the user clicks an item in
	 * the drop down list.
	 * 
	 * @return the item click listener
	 */
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return ((AutoCompleteTextView) mEdit).getOnItemClickListener();
	}

	/**
	 * Returns the listener that is notified whenever the user selects an item
	 * in the drop down list.
	 * 
	 * @return the item selected listener
	 */
	public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
		return ((AutoCompleteTextView) mEdit).getOnItemSelectedListener();
	}

	/**
	 * <p>
	 * Set a listener that will be invoked whenever the auto-complete popup
	 * window gets dismissed.
	 * </p>
	 * 
	 * @param dismissListener
	 *            The listener to be invoked. A value of <code>null</code> will
	 *            reset the current listener.
	 * 
	 * @see AutoCompleteTextView.OnDismissListener
	 */
	public void setOnDismissListener(final AutoCompleteTextView.OnDismissListener dismissListener) {
		((AutoCompleteTextView) mEdit).setOnDismissListener(dismissListener);
	}

	/**
	 * <p>
	 * Returns the adapter currently used to display data in the drop down list.
	 * </p>
	 * 
	 * @return the adapter currently used to display data in the drop down list
	 */
	public ListAdapter getAdapter() {
		return ((AutoCompleteTextView) mEdit).getAdapter();
	}

	/**
	 * Changes the list of data used for auto completion. The provided list must
	 * be a filtered list.
	 * 
	 * @param adapter
	 *            the adapter holding the auto completion data
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		((AutoCompleteTextView) mEdit).setAdapter(adapter);
	}

	/**
	 * <p>
	 * Indicates whether the popup menu is showing.
	 * </p>
	 * 
	 * @return true if the popup menu is showing, false otherwise
	 */
	public boolean isPopupShowing() {
		return ((AutoCompleteTextView) mEdit).isPopupShowing();
	}

	/**
	 * Returns whether the entered text is long enough to start filtering.
	 * 
	 * @return true if the text length reaches the threshold
	 */
	public boolean enoughToFilter() {
		return ((AutoCompleteTextView) mEdit).enoughToFilter();
	}

	/**
	 * <p>
	 * Closes the drop down if present on screen.
	 * </p>
	 */
	public void dismissDropDown() {
		((AutoCompleteTextView) mEdit).dismissDropDown();
	}

	/**
	 * <p>
	 * Opens the drop down list again if it is set to be focusable. The drop down
	 * will then be filtered with the current user's input.
	 * </p>
	 */
	public void showDropDown() {
		((AutoCompleteTextView) mEdit).showDropDown();
	}

	/**
	 * 重写此方法，为了避免主电视keyUp事件，所以在此对event进行一次事件分发，获取执行自动补全时的 DOWN_EVENT
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean checkResult;
		Log.d("daxiang", "dispatch key event");
		// DPAD_CENTER down on the focused field is consumed here and never reaches the inner view.
		// With no highlighted item it opens the soft keyboard; otherwise it completes with that
		// item.
		if (mEdit.isFocused() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			int listSelection = ((AutoCompleteTextView) mEdit).getListSelection();

			// A negative selection means no item is highlighted in the list.
			if (listSelection < 0)
			{
				InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(mEdit, 0);
				checkResult = false;
			}
			else
			{
				((AutoCompleteTextView) mEdit).performCompletion();
				// Marks the completion so that the next multi-line key up removes the extra
				// character it brings.
				isDoCompletion = true;
				// Returns false even though the event was handled, and the event is not passed on.
				checkResult = false;
			}

		} else {
			checkResult = super.dispatchKeyEvent(event);
		}

		return checkResult;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("daxiang", "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 在此对keyUp事件进行拦截，针对主电视keyup事件，在自动补全时会执行一次keyUP事件 因此要到对应的事件，并且删除
	 * */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean checkResult;
		Log.d("daxiang", "onKeyUp");
		// 对事件进行拦截，过滤是否是主电视的键盘
		if (onComletionNewLine || isSingleLine()) {
			checkResult = super.onKeyUp(keyCode, event);

			return checkResult;
		}

		/*
		 * note: 由于主电视会有两次上抛事件，一次是广播激活调用卡门逻辑会有一次向下移动上抛，另一个是执行自动补全的上抛，
		 * 因此采用优先级方式进行拦截
		 */

		Log.d("daxiang", "getListSelection : " + isDoCompletion);

		// Removes the character just before the cursor, e.g. cursor at 6 deletes range 5 to 6. The
		// flag is cleared so only the first key up after a completion deletes anything.
		if (isDoCompletion) {
			// 刚执行过自动补全，删除光标前的最后一个字符
			int index = mEdit.getSelectionStart();
			Editable text = mEdit.getText();
			text.delete(index - 1, index);
			isDoCompletion = false;
		}

		return super.onKeyUp(keyCode, event);
	}

	public void clearListSelection() {
		((AutoCompleteTextView) mEdit).clearListSelection();
	}

	public void setListSelection(int position) {
		((AutoCompleteTextView) mEdit).setListSelection(position);
	}

	public void performCompletion() {
		((AutoCompleteTextView) mEdit).performCompletion();
	}

	public boolean isPerformingCompletion() {
		return ((AutoCompleteTextView) mEdit).isPerformingCompletion();
	}

	public void setText(CharSequence text, boolean filter) {
		((AutoCompleteTextView) mEdit).setText(text, filter);
	}

	public void setValidator(AutoCompleteTextView.Validator validator) {
		((AutoCompleteTextView) mEdit).setValidator(validator);
	}

	public AutoCompleteTextView.Validator getValidator() {
		return ((AutoCompleteTextView) mEdit).getValidator();
	}

	public void performValidation() {
		((AutoCompleteTextView) mEdit).performValidation();
	}

	@Override
	public void setSingleLine() {
		// intentionally does nothing
	}

}
