/*
 * Shows an 8-pixel-high bar with the R.drawable.blue background, across which a small white square
 * slides from left to right over and over. The constructor sets the background, adds the square
 * and starts the first sweep. The sweep ends at the xml width converted to pixels until
 * onSizeChanged swaps in the measured width. Each finished sweep builds a new animator, kept in
 * mAnimator, which the attach and detach callbacks restart or stop.
 */
package com.selnolix.android.kkui.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CirculationHorizontalProgressbar extends LinearLayout {
	private final String TAG = CirculationHorizontalProgressbar.class
			.getSimpleName();
	private final String ANDROIDXML = "http://schemas.android.com/apk/res/android";
	private Context mContext;
	private ImageView mImageView;
	private AttributeSet mAttrs;
	private float mWidth;
	private ObjectAnimator mAnimator;
	/**
	 * Square size is in raw pixels, not dp, since LayoutParams takes pixels; onMeasure also uses
	 * the height as the bar's own height.
	 */
	private final int IMAGEVIEW_WIDTH = 8;
	private final int IMAGEVIEW_HEIGHT = 8;

	public CirculationHorizontalProgressbar(Context context) {
		this(context, null);
	}

	public CirculationHorizontalProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirculationHorizontalProgressbar(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mAttrs = attrs;
		// mWidth has to be known before bindAnimation() runs, because the animator reads the end
		// position when it is built; onSizeChanged later gives it the laid-out width.
		mWidth = changePx();
		setParentBackground();
		initImageView();
		bindAnimation();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d(TAG, "widthMeasureSpec =" + widthMeasureSpec);
		// Height is forced to the square's 8 px whatever the parent asks, while width takes the
		// size part of the spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), IMAGEVIEW_HEIGHT);
	}

	/**
	 * The laid-out width, whatever form android:layout_width took, is where the square goes,
	 * from the pass that is running.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mAnimator.setFloatValues(-10, mWidth);
	}

	/** The sweep runs while the view is in a window. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAnimator.isStarted()) {
			bindAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Listeners are removed first because cancel() also fires onAnimationEnd, whose listener
		// would otherwise build and start a new sweep on a detached view.
		mAnimator.removeAllListeners();
		mAnimator.cancel();
	}

	/**
	 * 
	 * 设置父视图的背景颜色
	 * 
	 */
	private void setParentBackground() {
		setBackgroundResource(R.drawable.blue);
	}

	private int getLayoutWidth(AttributeSet attrs) {
		int width = 0;
		if (attrs == null) {
			return width;
		}
		String layoutWidth = attrs.getAttributeValue(ANDROIDXML, "layout_width");
		if (layoutWidth == null) {
			return width;
		}
		// Only the digits before the first dot are parsed, so text like 200.0dip yields 200; text
		// that is not a number, such as wrap_content, fails parsing and leaves 0.
		String[] str = layoutWidth.split("\\.");
		Log.d(TAG, "str[0]=" + str[0]);
		try {
			width = Integer.parseInt(str[0]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return width;
	}

	private void initImageView() {
		// 设置底部视图
		mImageView = new ImageView(mContext);
		LayoutParams params = new LayoutParams(IMAGEVIEW_WIDTH,
				IMAGEVIEW_HEIGHT);
		mImageView.setLayoutParams(params);
		mImageView.setBackgroundResource(R.drawable.white);
		addView(mImageView);
	}

	private void bindAnimation() {

		// The sweep starts 10 px left of the bar so the square enters from off its edge, and ends
		// at mWidth, so with a width of 0 it only moves from -10 to 0.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mImageView,
				"translationX", -10, mWidth);
		mAnimator = animator;

		animator.setDuration(3000);

		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Each end builds and starts a fresh animator, so the sweep repeats until the
				// view leaves its window.
				bindAnimation();
			}

		});

		animator.start();
	}

	/**
	 * 根据xml中layout_width的值，得到具体的长度
	 * */
	private float changePx() {
		float dp = getLayoutWidth(mAttrs);
		if (dp == 0) {
			return 0;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager winManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			winManager.getDefaultDisplay().getMetrics(metrics);
			// Converts dp to pixels, e.g. 200 dp at density 2.0 gives 400 px.
			return dp * metrics.density;
		}
	}
}
