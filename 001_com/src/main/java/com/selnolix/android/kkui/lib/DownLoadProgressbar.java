/*
 * Draws a thin download bar: a full-width rectangle in the background colour, then, from the left
 * edge, a rectangle in the progress colour whose width is the share of the file already
 * downloaded. Colours come from the DownLoadProgressbar styled attributes, with fallbacks from the
 * colour resources. Callers set the file size first, then feed downloaded sizes, and each accepted
 * update posts a redraw.
 */
package com.selnolix.android.kkui.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DownLoadProgressbar extends View {
	private int mBackgroundColor;
	private int mProgressColor;
	private Paint mPaint;
	private float mFileSize;
	private float mDownLoadedSize;
	private final static int HEIGHT = 8; // 设置高度
	private final String TAG = "DownLoadProgressbar";

	public DownLoadProgressbar(Context context) {
		this(context, null);
	}

	public DownLoadProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public DownLoadProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The Paint must exist before the first draw; the zeroed colours are replaced by the
		// attribute reads just below.
		initValues();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DownLoadProgressbar);
		mBackgroundColor = mTypedArray
				.getColor(
						R.styleable.DownLoadProgressbar_downloadbackgroundcolor,
						context.getResources().getColor(
								R.color.default_background_color));
		mProgressColor = mTypedArray.getColor(
				R.styleable.DownLoadProgressbar_downloadprogresscolor, context
						.getResources().getColor(R.color.default_progress_color));
		mTypedArray.recycle();
	}

	private void initValues() {
		mPaint = new Paint();
		mFileSize = 0;
		mDownLoadedSize = 0;
		mBackgroundColor = 0;
		mProgressColor = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画背景
		canvas.save();
		float left = (float) getPaddingLeft();
		float top = (float) getPaddingTop();
		float right = (float) (getPaddingLeft() + getWidth());// 取得宽度
		float bottom = (float) (getPaddingTop() + getHeight());// 取得高度
		RectF rectBackgroundRight = new RectF(left, top, right, bottom);
		mPaint.setColor(mBackgroundColor);
		canvas.drawRect(rectBackgroundRight, mPaint);
		canvas.restore();
		// 画进度条
		canvas.save();
		mPaint.setColor(mProgressColor);
		// A zero file size draws only the background, which also avoids dividing by zero.
		if (mFileSize != 0) {
			// E.g. file size 200, downloaded 50, width 400, left padding 0: x = 0 + 0.25 × 400 =
			// 100.
			float x = getPaddingLeft() + (mDownLoadedSize / mFileSize)
					* getWidth();
			RectF rectF = new RectF(left, top, x, bottom);
			canvas.drawRect(rectF, mPaint);
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, HEIGHT);
	}

	/**
	 * 
	 * Method: setFileSize <br>
	 * Description: 设置文件的大小
	 * 
	 * @param fileSize
	 */
	public void setFileSize(float fileSize) {
		// Zero or negative sizes are stored as 0, which hides the progress fill and makes
		// setDownLoadedSize drop updates until a positive size is set.
		if (fileSize <= 0) {
			Log.d(TAG, "Your filesize is wrong");
			mFileSize = 0;
		} else {
			mFileSize = fileSize;
		}
	}

	/**
	 * 
	 * Method: getFileSize <br>
	 * Description: 返回文件的大小
	 */
	public float getFileSize() {
		return mFileSize;
	}

	/**
	 * 
	 * Method: setDownLoadedSize <br>
	 * Description: 设置下载成功的大小
	 * 
	 * @param downLoadedFileSize
	 */
	public synchronized void setDownLoadedSize(float downLoadedFileSize) {
		// A negative value resets progress to 0 without requesting a redraw, and while no file
		// size is set, valid values are ignored entirely; postInvalidate lets this be called off
		// the UI thread.
		if (downLoadedFileSize < 0) {
			Log.d(TAG, "Your downloaded size is wrong");
			mDownLoadedSize = 0;
		} else if (mFileSize != 0) {
			this.mDownLoadedSize = downLoadedFileSize;
			postInvalidate();
		}
	}

	/**
	 * 
	 * Method: getDownLoadedSize <br>
	 * Description: 返回下载成功的大小
	 */
	public float getDownLoadedSize() {
		return mDownLoadedSize;
	}

}
