/*
 * Button that shrinks briefly when clicked, hands each click to the caller's listener only after a
 * delay, spaces its characters apart, and rebuilds a state-list background so it gains library
 * defaults for any disabled, focused or hovered look it lacks. The constructor reads the spacing
 * and a select-box drawable from styled attributes, then installs its own click listener on the
 * superclass. setOnClickListener only stores the caller's listener, which the Handler runs once
 * the posted message comes due. Text passes through setText into mOriginalText, and applySpacing
 * rebuilds the shown text from it whenever the text, spacing or size changes. Backgrounds go
 * through setKkButtonBg, which setSelectBox also reruns on the current background.
 */
package com.selnolix.android.kkui.lib;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import java.lang.reflect.Method;

public class KKButton extends Button {
	private String TAG = "KKButton";

	/**
	 * Scale bounce built once by bindAnimation and restarted on each click.
	 */
	private AnimatorSet mAnimatorSet;
	/**
	 * Target width in pixels of each gap put between characters; getDimension returns pixels.
	 */
	private float mSpacing;

	/**
	 * Caller's listener, kept here because the superclass's listener slot holds btnOnClickListener
	 * instead.
	 */
	private OnClickListener onclickListener;
	private Resources mResources;



	/**
	 * Namespace of the platform's android: attributes, used to read the raw background resource
	 * id.
	 */
	final String ANDROIDXML = "http://schemas.android.com/apk/res/android";

	/**
	 * Delay in milliseconds before the caller's listener runs; it is twice the 320 ms bounce, so
	 * the bounce has finished first.
	 */
	private final int DELAY_DURATION = 640;
	private final int GO_CLICK = 0;

	/**
	 * State attributes matched against the user's state lists; in a state set a negated value
	 * means that state is false, so -ENABLEED is the disabled state.
	 */
	private final int ENABLEED = android.R.attr.state_enabled;
	private final int FOCUSED = android.R.attr.state_focused;
	private final int SELECTED = android.R.attr.state_selected;
	private final int HOVERED = android.R.attr.state_hovered;
	private final int PRESSED = android.R.attr.state_pressed;

	/**
	 * Layer drawn under the user's focused drawable; null means the library select_box resource is
	 * used.
	 */
	private Drawable mSelectBox;

	public KKButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KKButton(Context context) {
		this(context, null);
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs messages on the looper of the
	 * thread that creates the view.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case GO_CLICK:
					// the listener may have been cleared while the click waited
					if (msg.obj != null && onclickListener != null)
						onclickListener.onClick((View) msg.obj);
					break;
				default:
					break;
				}
			}
		}
	};

	public KKButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d(TAG, "==========SelnolixButton constructor");
		mResources = context.getResources();

		// -1 marks "no android:background resource given". setKkButtonBg(int) checks for the same
		// value.
		int backGround = attrs != null ? attrs.getAttributeResourceValue(ANDROIDXML,
				"background", -1) : -1;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.KkButton);
		// Without the spacing attribute Spacing.NORMAL is used, and without select_box mSelectBox
		// stays null.
		mSpacing = typedArray.getDimension(R.styleable.KkButton_spacing,
				Spacing.NORMAL);

		mSelectBox = typedArray.getDrawable(R.styleable.KkButton_select_box);

		typedArray.recycle();

		// Applies the spacing again with the styled value, as any text set by the superclass
		// constructor was spaced while mSpacing was still zero.
		setSpacing(mSpacing);
		setGravity(Gravity.CENTER);
		bindAnimation();
		// Goes to the superclass directly, since this class's setOnClickListener only stores the
		// caller's listener.
		bindListener();

		// A colour literal or a style's background has no resource id here; the superclass has
		// set it already, and it is kept.
		if (backGround == -1 && getBackground() != null)
			setKkButtonBg(getBackground());
		else
			setKkButtonBg(backGround);

	}

	/**
	 * An id of -1 means none was given. With no select box the default is set as a plain resource;
	 * with one, the default drawable goes through the Drawable overload so a state-list default
	 * gets the box on its focused entry.
	 */
	public void setKkButtonBg(int backgroundId) {

		Log.d(TAG, "==setKkButtonBg==");

		if (backgroundId != -1)
		{
			Log.d(TAG, "use your background");
			Drawable userDrawable = mResources
					.getDrawable(backgroundId);

			setKkButtonBg(userDrawable);
		} else {
			Log.d(TAG, "use the default background");
			if (mSelectBox != null)
				setKkButtonBg(mResources.getDrawable(R.drawable.btn_default_bg));
			else
				setBackgroundResource(R.drawable.btn_default_bg);
		}
	}

	/**
	 * Null is ignored and a drawable that is not a state list is set as is. A StateListDrawable is
	 * copied entry by entry into a new list: each recognised state in an entry's set adds its own
	 * single-state entry with that entry's drawable, so an item for pressed and enabled yields one
	 * pressed and one enabled entry. A StateListDrawable uses the first entry that matches, so
	 * copied entries keep the user's order and defaults come after them.
	 */
	public void setKkButtonBg(Drawable backgrounddrawable) {
		if (backgrounddrawable != null) {
			if (backgrounddrawable instanceof StateListDrawable) {
				Log.d(TAG, "backgrounddrawable  is StateListDrawable");
				boolean hasFalseEnabledDrawable = false;
				boolean hasEnabledDrawable = false;
				boolean hasFocuseddDrawable = false;
				boolean hasHoveredDrawable = false;
				// The user's item without states, their normal look
				Drawable defaultDrawable = null;

				StateListDrawable userDrawable = (StateListDrawable) backgrounddrawable;

				StateListDrawable newDrawable = new StateListDrawable();

				// Any exception from the reflective lookups, calls or casts drops the partial list
				// and sets btn_default_bg instead.
				try {
					// The state accessors are hidden, so they are reached through reflection
					Class<StateListDrawable> slDraClass = StateListDrawable.class;
					Method getStateCountMethod = slDraClass.getDeclaredMethod(
							"getStateCount", (Class<?>[]) null);
					Method getStateSetMethod = slDraClass.getDeclaredMethod(
							"getStateSet", int.class);
					Method getDrawableMethod = slDraClass.getDeclaredMethod(
							"getStateDrawable", int.class);

					int count = (Integer) getStateCountMethod.invoke(
							userDrawable, (Object[]) null);

					Log.d(TAG, "state count =" + count);

					// Entries with an empty state set are not copied; the last such one becomes
					// defaultDrawable.
					for (int i = 0; i < count; i++) {
						int[] stateSet = (int[]) getStateSetMethod.invoke(
								userDrawable, i);
						if (stateSet != null && stateSet.length != 0) {
							for (int j = 0; j < stateSet.length; j++) {
								Log.d(TAG, "state =" + stateSet[j]);

								// States other than these six, such as checked, are skipped, so an
								// entry made only of them adds nothing.
								if (stateSet[j] == -ENABLEED) {
									Log.d(TAG, "enabled false");
									hasFalseEnabledDrawable = true;
									Drawable drawable = (Drawable) getDrawableMethod
											.invoke(userDrawable, i);
									newDrawable.addState(new int[] { -ENABLEED },
											drawable);
								} else if (stateSet[j] == ENABLEED) {
									Log.d(TAG, "enabled true");
									hasEnabledDrawable = true;
									Drawable drawable = (Drawable) getDrawableMethod
											.invoke(userDrawable, i);
									newDrawable.addState(
											new int[] { ENABLEED }, drawable);
								} else if (stateSet[j] == FOCUSED)
								{
									Log.d(TAG, "focused true");
									hasFocuseddDrawable = true;
									// Layer 0 is the select box and layer 1 the user's focused
									// drawable.
									Drawable drawable[] = new Drawable[2];

									if (mSelectBox == null)
										drawable[0] = mResources
												.getDrawable(R.drawable.select_box);
									else
										drawable[0] = mSelectBox;

									Drawable dr = (Drawable) getDrawableMethod
											.invoke(userDrawable, i);

									// A focused item that is already a LayerDrawable, such as one
									// built here when setSelectBox reruns this on the current
									// background, gives up its layer 1, so select boxes do not
									// nest.
									if (dr instanceof LayerDrawable) {
										Log.d(TAG,
												"user foucseddrawable is layerdrawable");
										LayerDrawable tempDrawable = (LayerDrawable) dr;
										drawable[1] = tempDrawable
												.getDrawable(1);
									} else {
										Log.d(TAG, "user foucseddrawable is drawable");
										drawable[1] = dr;
									}

									LayerDrawable layerDrawable = new LayerDrawable(
											drawable);

									// Insets are in pixels: the user layer sits 3 px inside each
									// edge, so the select box shows as a 3 px frame around it.
									layerDrawable.setLayerInset(0, 0, 0, 0, 0);
									layerDrawable.setLayerInset(1, 3, 3, 3, 3);

									newDrawable.addState(
											new int[] { FOCUSED },
											layerDrawable);
								} else if (stateSet[j] == SELECTED) {
									Log.d(TAG, "selected true");
									Drawable drawable = (Drawable) getDrawableMethod
											.invoke(userDrawable, i);
									newDrawable.addState(
											new int[] { SELECTED }, drawable);
								} else if (stateSet[j] == HOVERED) {
									Log.d(TAG, "hovered true");
									hasHoveredDrawable = true;
									Drawable drawable = (Drawable) getDrawableMethod
											.invoke(userDrawable, i);
									newDrawable.addState(
											new int[] { HOVERED }, drawable);
								} else if (stateSet[j] == PRESSED) {
									Log.d(TAG, "pressed true");
									Drawable drawable = (Drawable) getDrawableMethod
											.invoke(userDrawable, i);
									newDrawable.addState(
											new int[] { PRESSED }, drawable);
								}
							}
						} else {
							Log.d(TAG, "state is null");
							defaultDrawable = (Drawable) getDrawableMethod.invoke(userDrawable, i);
						}
					}

					// Any of disabled, enabled, focused or hovered that the user's list lacks gets
					// a library default. Selected and pressed get no default. The enabled one comes
					// last, as every enabled button matches it; the user's item without states
					// stands in for it.
					if (!hasFalseEnabledDrawable) {
						newDrawable.addState(new int[] { -ENABLEED },
								mResources.getDrawable(R.drawable.disabled));
					}

					if (!hasFocuseddDrawable) {
						newDrawable.addState(new int[] { FOCUSED },
								mResources
										.getDrawable(R.drawable.focused_background));
					}

					if (!hasHoveredDrawable) {
						newDrawable.addState(new int[] { HOVERED },
								mResources.getDrawable(R.drawable.hover));
					}

					if (!hasEnabledDrawable) {
						newDrawable.addState(new int[] { ENABLEED }, defaultDrawable != null
								? defaultDrawable : mResources.getDrawable(R.drawable.enabled));
					}
					setBackground(newDrawable);
				} catch (Exception e) {
					Log.d(TAG,
							"setKKButtonBg() throw exception ="
									+ e.toString());
					e.printStackTrace();
					this.setBackgroundResource(R.drawable.btn_default_bg);
				}
			} else {
				setBackground(backgrounddrawable);
			}
		}
	}

	/**
	 * Loads the resource and rebuilds the current background with it; Resources.getDrawable throws
	 * for an unknown id.
	 */
	public void setSelectBox(int selectboxId) {

		Drawable drawable = mResources.getDrawable(selectboxId);

		setSelectBox(drawable);
	}

	/**
	 * A null drawable changes nothing. The current background goes back through setKkButtonBg, so
	 * a state-list background gets the new box on its focused entry and other drawables are set
	 * again unchanged.
	 */
	public void setSelectBox(Drawable drawable) {
		if (drawable != null) {
			mSelectBox = drawable;
			Drawable backgrounddrawable = getBackground();
			setKkButtonBg(backgrounddrawable);
		}
	}

	private void bindListener() {
		Log.d(TAG, "==========SelnolixButton bindListener");
		super.setOnClickListener(new btnOnClickListener());
	}

	/**
	 * X and Y each scale from 1 to 0.95 at the midpoint and back to 1 over 320 ms, played together
	 * as a short press-in bounce.
	 */
	private void bindAnimation() {
		Log.d(TAG, "==========SelnolixButton bind animation");
		Keyframe scaleX_keyframe0 = Keyframe.ofFloat(0f, 1f);
		Keyframe scaleX_keyframe1 = Keyframe.ofFloat(0.5f, 0.95f);
		Keyframe scaleX_keyframe2 = Keyframe.ofFloat(1f, 1f);

		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(
				"scaleX", scaleX_keyframe0, scaleX_keyframe1, scaleX_keyframe2);

		ObjectAnimator scaleXAnimator = ObjectAnimator.ofPropertyValuesHolder(
				this, scaleX);
		scaleXAnimator.setDuration(320);

		Keyframe scaleY_keyframe0 = Keyframe.ofFloat(0f, 1f);
		Keyframe scaleY_keyframe1 = Keyframe.ofFloat(0.5f, 0.95f);
		Keyframe scaleY_keyframe2 = Keyframe.ofFloat(1f, 1f);

		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(
				"scaleY", scaleY_keyframe0, scaleY_keyframe1, scaleY_keyframe2);

		ObjectAnimator scaleYAnimator = ObjectAnimator.ofPropertyValuesHolder(
				this, scaleY);
		scaleYAnimator.setDuration(320);

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
		mAnimatorSet.setTarget(this);

	}

	/**
	 * Only stores the listener; mHandler runs it after DELAY_DURATION, not the superclass.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		onclickListener = l;
	}

	public float getSpacing() {
		return mSpacing;
	}

	/**
	 * Takes pixels and applies at once to the current text.
	 */
	public void setSpacing(float spacing) {
		mSpacing = spacing;
		applySpacing();
	}

	/**
	 * The buffer type argument is dropped; applySpacing rebuilds the shown text and picks its own
	 * type.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		mOriginalText = text;
		applySpacing();
	}

	/**
	 * Returns the caller's text without the inserted gaps, so it matches what was passed to
	 * setText; the shown text holds extra no-break spaces.
	 */
	@Override
	public CharSequence getText() {
		return mOriginalText;
	}

	/**
	 * The width of a no-break space changes with the text size, so the gap scale is worked out
	 * again.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		applySpacing();
	}

	/**
	 * Text as given by the caller; the shown text is derived from it.
	 */
	private CharSequence mOriginalText;

	private void applySpacing() {
		// Null or empty text goes straight to the superclass with no gaps.
		if (mOriginalText == null || mOriginalText.length() == 0) {
			super.setText(mOriginalText, BufferType.NORMAL);
			return;
		}
		float mSpaceScaleX;
		Paint testPaint = new Paint();
		testPaint.set(this.getPaint());
		// Width of one no-break space at the current paint settings, measured on a copy so the
		// view's own paint is untouched.
		float spaceOriginalSize = testPaint.measureText("\u00A0");
		// Scaling each gap by this ratio makes it mSpacing pixels wide: a spacing of 4 px and a
		// measured space of 8 px give 0.5. A zero width keeps scale 1 and avoids dividing by zero.
		if (spaceOriginalSize > 0) {
			mSpaceScaleX = mSpacing / spaceOriginalSize;
		} else {
			mSpaceScaleX = 1;
		}
		// Puts a no-break space between each pair of characters, so n characters give 2n-1; only
		// the characters are copied, so spans on the input are not kept.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mOriginalText.length(); i++) {
			builder.append(mOriginalText.charAt(i));
			if (i + 1 < mOriginalText.length()) {
				builder.append("\u00A0");
			}
		}
		SpannableString finalText = new SpannableString(builder.toString());
		if (builder.toString().length() > 1) {
			// Gaps sit at every odd index: 3 characters build a string of length 5 with spans on
			// indices 1 and 3.
			for (int i = 1; i < builder.toString().length(); i += 2) {
				finalText.setSpan(new ScaleXSpan((mSpaceScaleX)), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		super.setText(finalText, BufferType.SPANNABLE);
	}

	/**
	 * Starts the bounce on every click and, if a listener is set, posts the clicked view to be
	 * handed to the listener after DELAY_DURATION; the listener is read again when the message
	 * arrives.
	 */
	private class btnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			Log.d(TAG, "==========SelnolixButton is onClick and start animation");
			mAnimatorSet.start();

			if (onclickListener != null) {
				Message msg = new Message();
				msg.what = GO_CLICK;
				msg.obj = arg0;
				mHandler.sendMessageDelayed(msg, DELAY_DURATION);
			}
		}
	}

	/**
	 * NORMAL is 0.01 px, so by default the gaps are almost zero wide.
	 */
	public class Spacing {
		public static final float NORMAL = 0.01f;
	}

}
