/*
 * Shows an endless left-to-right sweep. An 8×8 indicator child on a fixed-height bar is moved
 * along X by an ObjectAnimator from -10 to the bar's width over three seconds, and the end of each
 * run starts the next. The travel distance is kept in mWidth: it is first estimated from the XML
 * layout_width in density-scaled pixels, then overwritten with the real width in onSizeChanged,
 * which also retargets the running animator. Attaching to a window restarts a stopped loop, and
 * detaching strips the listener before cancelling so the loop ends.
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

/**
 * 对于左右循环的进度条
 * 
 * 1.进度条高度为8px
 * 
 * 2.进度条宽度由xml我们在xml定义时候给出
 * 
 * 3.进度条背景色 和进度指示 指定
 */
public class KKHorizontalCirculationProgressbar extends LinearLayout {
	private Context mContext = null;
	private final String TAG = CirculationHorizontalProgressbar.class.getSimpleName();
	private final String ANDROIDXML = "http://schemas.android.com/apk/res/android";

	private AttributeSet mAttrs = null;
	// 原始宽度
	private float mWidth = (float) 0.0;
	private ObjectAnimator mAnimator;
	private final int IMAGEVIEW_WIDTH = 8;
	private final int IMAGEVIEW_HEIGHT = 8;

	/*
	 * 进度条指示图标，后面会设置指定图标
	 */
	private ImageView mImageView = null;

	public KKHorizontalCirculationProgressbar(Context context) {
		this(context, null);
	}

	public KKHorizontalCirculationProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KKHorizontalCirculationProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mAttrs = attrs;
		// The travel distance starts from the XML attribute; onSizeChanged replaces it with the
		// laid-out width.
		mWidth = changePx();

		setParentBackground();
		// The indicator must exist before bindAnimation, because the animator targets mImageView's
		// translationX.
		initImageView();

		bindAnimation();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width comes from the spec; the height is forced to 8 px below, matching the
		// indicator, whatever the layout asks for.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Log.d(TAG, "widthMeasureSpec =" + widthMeasureSpec);
		/*
		 * 由于自己根据情况只能修改宽度,高度是设定的
		 */
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), IMAGEVIEW_HEIGHT);

	}

	/**
	 * The laid-out width, whatever form android:layout_width took, is where the indicator goes,
	 * from the pass that is running.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		// Updating the live animator makes the current sweep reach the new width; later runs pick
		// it up too, because bindAnimation reads mWidth.
		mAnimator.setFloatValues(-10, mWidth);
	}

	/** The indicator runs while the view is in a window. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On the first attach the constructor's animator is already running and is kept; after a
		// detach it has been cancelled, so a new loop is built.
		if (!mAnimator.isStarted()) {
			bindAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling an Animator also fires onAnimationEnd, which would call bindAnimation and
		// restart the loop, so the listeners are removed first.
		mAnimator.removeAllListeners();
		mAnimator.cancel();
	}

	// 进度条背景
	private void setParentBackground() {

		setBackgroundResource(R.drawable.blue);

	}

	/**
	 * 获得父控件的width
	 */
	private int getLayoutWidth(AttributeSet attrs) {
		int value = 0;
		String width = attrs == null ? null : attrs.getAttributeValue(ANDROIDXML, "layout_width");
		if (width == null) {
			return value;
		}
		// Only the part before the first dot is parsed: "320.0dip" gives 320. Text with no leading
		// integer fails to parse and leaves 0, and a signed value such as "-1" passes through as
		// -1.
		String[] str = width.split("\\.");
		Log.d(TAG, "str[0]=" + str[0]);
		try {
			/*
			 * 如果出现如下类似代码
			 * 
			 * android:layout_width="320.0dip"
			 */
			value = Integer.parseInt(str[0]);
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 初始化进度条显示图标
	 */
	private void initImageView() {
		mImageView = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(IMAGEVIEW_WIDTH, IMAGEVIEW_HEIGHT);
		mImageView.setLayoutParams(lp);

		mImageView.setBackgroundResource(R.drawable.white);

		this.addView(mImageView);
	}

	private void bindAnimation() {
		// Each call replaces mAnimator, so the attach and detach callbacks act on the latest run;
		// the start value of -10 places the indicator slightly left of the bar's edge.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mImageView, "translationX", -10, mWidth);
		mAnimator = animator;
		animator.setDuration(3000);

		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Every end starts a fresh animator, so the loop runs until the view is detached.
				bindAnimation();
			}

		});

		animator.start();

	}

	/**
	 * 像素转换
	 */
	private float changePx() {

		int width = getLayoutWidth(mAttrs);
		// A missing or unparsable width gives 0, so the first sweep targets 0 until onSizeChanged
		// supplies the real width.
		if (width == 0) {
			return 0;
		}

		float calMeasureValue = 0;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager winManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		winManager.getDefaultDisplay().getMetrics(dm);

		// The XML number is treated as dp and scaled by display density, e.g. 320 at density 1.5
		// gives 480 px.
		calMeasureValue = width * dm.density;
		return calMeasureValue;

	}

}
