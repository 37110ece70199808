/*
 * Draws a playback bar: a grey track, a blue progress segment and, while seeking, a green seek
 * segment with a thumb bitmap and a bubble that shows the target time. onLayout sets the track
 * rectangle from the view's bounds. setCurrentTime and setFastTime recompute every segment through
 * updateData, which then calls invalidate. setTotalTime and setIsFasting only store their values,
 * so they take effect at the next setCurrentTime, setFastTime or layout. A negative fast time
 * means rewinding.
 */
package com.selnolix.onlineplayer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.selnolix.cloudsearch.R;

/**
 * 自定义的FastSeekBar:现在是只实现快进(后退)
 * 注意:所有组件只有初始化时应该重新new，数据不变,onLayout为自定义根布局的大小
 */
public class MySeekBar extends View {
	
	//常量
	private final static int SIZE_OF_GAP_TO_LEFTORRIGHT = 52;
	/**
	 * These sizes are in dp and are converted with dpToPx before use.
	 */
	private final static int TOP_OF_SEEKBAR = 70;
	private final static int POP_MIN_LEFT_POS = 0;
	private final static int FAST_TEXT_SIZE = 27;
	private final static int X_OF_POP_TEXT = 46;
	private final static int Y_OF_POP_TEXT = 10;
	private final static int TOP_OF_POP = -10;
	private final static int TOP_OF_THUMB = 60;
	
	//位图
	private Bitmap mBmpPop;
	private Bitmap mBmpThumb;
	
	//Rect
	private Rect mRectSeekBar = new Rect(); //跳跃条
	private Rect mRectProgressBar = new Rect(); //当前播放进度条
	private Rect mRectFastBar = new Rect(); // 实时进度条
	private Rect mRectFastTextBounds = new Rect();  //文字的宽高的Bounds
	
	//画笔
	private Paint mPaintSeekBar = new Paint();
	private Paint mPaintProgressBar;
	private Paint mPaintFastBar;
	private Paint mPaintFastText;
	
	//坐标数据
	private int mPopLeftPos;
	private int mPopMaxLeftPos;
	private int mThumbLeftPos;
	
	//时间
	private boolean isFasting = false;
	private int mFastTime = 0; // 用于保存FastBar长度,单位:ms
	private int mCurrentTime = 0;
	private int mTotalTime = 0; // 用于保存SeekBar总长度,单位:ms
	
	//屏幕大小的度量
	private DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	
	//构造函数
	public MySeekBar(Context context) {
		super(context);
		
		//新建画笔，位图等
		mPaintSeekBar.setColor(0xff404040);
		mPaintProgressBar = new Paint();
		mPaintProgressBar.setColor(0xff057cf5);
		mPaintFastBar = new Paint();
		mPaintFastBar.setColor(0xff60f923);
		mPaintFastText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFastText.setColor(0xffffffff);
		mPaintFastText.setTextSize(dpToPx(FAST_TEXT_SIZE));
		mPaintFastText.setTextAlign(Paint.Align.CENTER);
		mPaintFastText.getTextBounds("00:00:00", 0, 8, mRectFastTextBounds);
		
		mBmpPop = BitmapFactory.decodeResource(getResources(), R.drawable.on_fasting_pop) ;
		mBmpThumb = BitmapFactory.decodeResource(getResources(), R.drawable.on_fasting_thumb);
		
		// The bubble's rightmost position is based on the screen width, not the view width.
		mPopMaxLeftPos = metrics.widthPixels - mBmpPop.getWidth();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		//初始化各个矩形的大小
		mRectSeekBar.set(left+dpToPx(SIZE_OF_GAP_TO_LEFTORRIGHT), 
				dpToPx(TOP_OF_SEEKBAR), 
				right-dpToPx(SIZE_OF_GAP_TO_LEFTORRIGHT), 
				dpToPx(TOP_OF_SEEKBAR + 2));
		updateData();
	}
	
	//更新快进条、进度条Rect
	private void updateData(){
		// Each segment starts as a copy of the full track and is then narrowed.
		mRectProgressBar.set(mRectSeekBar);
		mRectFastBar.set(mRectSeekBar);
		
		//更正进度条Rect
		if(mTotalTime>0){
			// Example: a 1000px track, total 100000ms, current 40000ms. With fast time -10000,
			// progress ends at 300px and the seek segment runs from 300 to 400. With +10000,
			// progress ends at 400 and the seek segment runs from 400 to 500. The long cast keeps
			// width times time from overflowing an int.
			if(mFastTime < 0){
				//后退时进度条只画到当前时间+快进时长
				mRectProgressBar.right = mRectProgressBar.left + (int)((long)(mRectSeekBar.width())*(mCurrentTime + mFastTime)/mTotalTime);
			}else{
				mRectProgressBar.right = mRectProgressBar.left + (int)((long)(mRectSeekBar.width())*(mCurrentTime)/mTotalTime);
			}
		}else{
			// With no total time, the progress segment is empty, which also avoids dividing by
			// zero.
			mRectProgressBar.right = mRectSeekBar.left;
		}
		
		//更正快进条Rect
		if(mTotalTime>0&&isFasting){
			mRectFastBar.left = mRectProgressBar.right;
			if(mFastTime < 0){
				mRectFastBar.right = mRectFastBar.left + (int)((long)(mRectSeekBar.width())*(-mFastTime)/mTotalTime);
			}else{
				mRectFastBar.right = mRectFastBar.left + (int)((long)(mRectSeekBar.width())*(mFastTime)/mTotalTime);
			}
		}
				
		//设定快进条、滑块的位置
		if(mFastTime< 0){
			mPopLeftPos = mRectFastBar.left-mBmpPop.getWidth()/2;
			mThumbLeftPos =  mRectFastBar.left-mBmpThumb.getWidth()/2;
		}else{
			mPopLeftPos = mRectFastBar.right-mBmpPop.getWidth()/2;
			mThumbLeftPos = mRectFastBar.right-mBmpThumb.getWidth()/2;
		}
		invalidate();
	}
	
	
	//画出之
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		//SeekBar
		canvas.drawRect(mRectSeekBar, mPaintSeekBar);
		//Progressbar
		canvas.drawRect(mRectProgressBar, mPaintProgressBar);
		//快进条
		if(isFasting){
			canvas.drawRect(mRectFastBar, mPaintFastBar);
			//滑块
			canvas.drawBitmap(mBmpThumb, mThumbLeftPos, dpToPx(TOP_OF_THUMB), null);
			//快进浮板
			if(mPopLeftPos <= POP_MIN_LEFT_POS){
				drawFastBmpAndText(canvas, POP_MIN_LEFT_POS);
			}else if (mPopLeftPos >= mPopMaxLeftPos){
				drawFastBmpAndText(canvas, mPopMaxLeftPos);
			}else{
				drawFastBmpAndText(canvas, mPopLeftPos);
			}

		}
	}
	
	//画快进浮板
	private void drawFastBmpAndText(Canvas canvas, int popLeftPos){
		canvas.drawBitmap(mBmpPop, popLeftPos, dpToPx(TOP_OF_POP), null);
		// The text is centre-aligned, so x is its midpoint, offset from the bubble's left edge by
		// the width of "00:00:00" minus 46dp. y is the baseline, set one text height below 10dp.
		canvas.drawText(transformTimeFormat(mCurrentTime+ mFastTime), popLeftPos+mRectFastTextBounds.width()-dpToPx(X_OF_POP_TEXT), dpToPx(Y_OF_POP_TEXT)+mRectFastTextBounds.height(), mPaintFastText);
	}
	
	//@自定义的函数
	//@是否在快进
	public void setIsFasting(boolean isfast){
		isFasting = isfast;
	}
	
	//@剧集时间
	public void setTotalTime(int totaltime){
		mTotalTime = totaltime;
	}
	
	//@设置当前时间
	public void setCurrentTime(int currentTime){
		mCurrentTime = currentTime;
		updateData();
	}
	
	//@设置快进时长
	public void setFastTime(int fastTime){
		mFastTime = fastTime;
		updateData();
	}
	
	//@转换为HH:MM:SS格式, 参数为millis
	private String transformTimeFormat(long millis){
		// The cast applies to millis before the division. Example: 3725000ms gives 1 hour, 2
		// minutes, 5 seconds, shown as "01:02:05". 125000ms gives "02:05", because hours are shown
		// only when above zero.
		int seconds = (int) millis/1000;
		seconds = seconds%60;
		int minute = (int) millis/1000/60;
		minute = minute%60;
		int hours = (int) millis/3600/1000;
		String time;
		if(hours>0){
			time = String.format("%02d:%02d:%02d", hours, minute, seconds).toString();
		}else{
			time = String.format("%02d:%02d", minute, seconds).toString();
		}
		return time;
	}
	
	// @根据dp值得到px值
	private int dpToPx(int sizeInDp) {
		// Truncates toward zero; for example, density 1.5 and 27dp give 40px.
		return (int) (metrics.density * sizeInDp);
	}
}
