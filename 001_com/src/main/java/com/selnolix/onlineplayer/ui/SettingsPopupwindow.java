/*
 * Shows a focusable popup of four setting rows (source, display scale, video quality, decoding),
 * each a text between a left and a right arrow that the D-pad left and right keys step through.
 * Per-row arrays indexed by the row constants hold the shown value, the last applied value, the
 * highest allowed value and the labels. The key listener steps currentValue, itemsDisplay redraws
 * the row, and achieveFunctional passes changes to the MovieFragment through mSettingHandler: a
 * source change waits two seconds, restarted on each press, while scale and quality go at once.
 * updateSettingItemsData must run before the popup is shown, because it fills itemsName, which
 * itemsDisplay reads.
 */
package com.selnolix.onlineplayer.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.data.VideoInfo;

import java.util.List;

public class SettingsPopupwindow extends PopupWindow {

	private Context mContext;
	private MovieFragment movieFragment;
	private View settingsView;
	/**
	 * Index of the row that last gained focus; the key listener steps this row, and the handler's
	 * scale and quality cases read it.
	 */
	private int mFocusedPosition = 0;

	/**
	 * Lower bound shared by every row.
	 */
	private int MIN_VALUE = 0;
	private String[] sourceName;
	private String mCurrentSource;
	private int mNowSourcePos = 0;
	/**
	 * True while a source choice is waiting on the timer and has not been applied; the handler
	 * sets it false once it switches the source.
	 */
	private boolean unChangeSource = true;

	private String[] scaleSize = new String[4];
	private String[] videoQuality = new String[4];
	private String[] decodeWays = new String[2];

	/**
	 * Shown index per row; mPreviouPos keeps the index last acted on, so a press that does not
	 * move the value sends nothing new; maxValue can be below the label count, as the quality and
	 * decode rows get 0 and never move.
	 */
	private int[] currentValue = { 0, 0, 0, 0 };
	private int[] mPreviouPos = { 0, 0, 0, 0 };
	private int[] maxValue = new int[4];
	private String[][] itemsName = new String[4][];
	private static final int SOURCE_NAME = 0;
	private static final int SCALE_SIZE = 1;
	private static final int VIDEO_QUALITY = 2;
	private static final int DECODE_WAYS = 3;
	/**
	 * Delay in milliseconds before a source choice is applied.
	 */
	private static final int TIMER_CHANGE_SOURCE = 2000;

	/**
	 * Back and menu close the popup; left and right step the focused row and then apply it. Returns false, so the focused view still gets the event afterwards.
	 */
	View.OnKeyListener myKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View arg0, int keyCode, KeyEvent keyevent) {
			if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
					if (isShowing()) {
						if (movieFragment.isPausing()) {
							movieFragment.setPauseImgVisible(true);
						}
						dismiss();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					stateLeft(mFocusedPosition);
					achieveFunctional(mFocusedPosition);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					stateRight(mFocusedPosition);
					achieveFunctional(mFocusedPosition);
					break;
				default:
					break;
				}
			}
			return false;
		}

	};

	/**
	 * Built with no looper argument, so messages run on the thread that created the popup;
	 * msg.what is a row index, and DECODE_WAYS falls to the default and does nothing.
	 */
	private Handler mSettingHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SOURCE_NAME:
				// Switches only if the chosen index differs from the one playing; e.g. stepping
				// from 0 to 1 and back to 0 within the delay leaves mNowSourcePos at 0, so nothing
				// changes and unChangeSource stays true.
				if (mNowSourcePos != currentValue[SOURCE_NAME]) {
					movieFragment
							.setVideoSource(sourceName[currentValue[SOURCE_NAME]]);
					if (isShowing()) {
						dismiss();
					}
					mNowSourcePos = currentValue[SOURCE_NAME];
					unChangeSource = false;
				}
				break;
			case SCALE_SIZE:
				// Reads mFocusedPosition rather than msg.what; these messages are sent at once
				// from the focused row's key handler, so both name the same row unless focus moves
				// before delivery.
				movieFragment
						.setDisplayScale(currentValue[mFocusedPosition]);
				break;
			case VIDEO_QUALITY:
				movieFragment.setVideoQuality(currentValue[mFocusedPosition]);
				break;
			default:
				break;
			}

		}

	};

	public SettingsPopupwindow(MovieFragment mf, Context context) {
		mContext = context;
		movieFragment = mf;
		initViewAndValue();
	}

	/**
	 * The content view is inflated before the holders are built, because each holder's constructor
	 * looks its views up in settingsView.
	 */
	private void initViewAndValue() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settingsView = inflater.inflate(R.layout.on_settings_popupwindow, null);

		setContentView(settingsView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);

		mRelativeHolder = new RelativeHolder();
		mImgLeftHolder = new ImageLeftViewHolder();
		mImgRightHolder = new ImageRightViewHolder();
		mTextHolder = new TextViewHolder();

		// Labels are loaded once here; updateVideoQuality may later overwrite videoQuality[0].
		scaleSize[0] = mContext.getString(R.string.sclaesize_original);

		scaleSize[1] = mContext.getString(R.string.sclaesize_widescreen);

		scaleSize[2] = mContext.getString(R.string.sclaesize_16to9);

		scaleSize[3] = mContext.getString(R.string.sclaesize_4to3);

		videoQuality[0] = mContext.getString(R.string.videoquality_standard);

		videoQuality[1] = mContext.getString(R.string.videoquality_high);

		videoQuality[2] = mContext.getString(R.string.videoquality_superhigh);

		videoQuality[3] = mContext.getString(R.string.videoquality_1080p);

		decodeWays[0] = mContext.getString(R.string.decodeWays_hardware);
		decodeWays[1] = mContext.getString(R.string.decodeWays_software);

		// Key and focus listeners go on the four text views, so the row holding focus is the one
		// the arrow keys step.
		mTextHolder.get(SOURCE_NAME).setOnKeyListener(myKey);
		mTextHolder.get(SCALE_SIZE).setOnKeyListener(myKey);
		mTextHolder.get(VIDEO_QUALITY).setOnKeyListener(myKey);
		mTextHolder.get(DECODE_WAYS).setOnKeyListener(myKey);

		mTextHolder.get(SOURCE_NAME).setOnFocusChangeListener(new MyFocus(SOURCE_NAME));
		mTextHolder.get(SCALE_SIZE).setOnFocusChangeListener(new MyFocus(SCALE_SIZE));
		mTextHolder.get(VIDEO_QUALITY).setOnFocusChangeListener(new MyFocus(VIDEO_QUALITY));
		mTextHolder.get(DECODE_WAYS).setOnFocusChangeListener(new MyFocus(DECODE_WAYS));

		// Hides the whole scale row when the product string contains "rtd" and either VideoView
		// check returns false.
		if (Build.PRODUCT.contains("rtd")
				&& (!VideoView.isSelnolixKKMediaPlayer() || !VideoView.isSelnolixKKPictureManager())) {
			mRelativeHolder.get(SCALE_SIZE).setVisibility(View.GONE);
		}

	}

	/**
	 * One instance per row, remembering that row's index.
	 */
	class MyFocus implements View.OnFocusChangeListener {

		/* position of textview */
		int mFocusIndex = 0;

		public MyFocus(int index) {
			mFocusIndex = index;
		}

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			if (arg1) {
				// The previous row is redrawn after mFocusedPosition moves, so it no longer counts
				// as focused and gets plain arrows; then the new row shows which ways it can still
				// move.
				int pre = mFocusedPosition;
				mFocusedPosition = mFocusIndex;
				itemsDisplay(pre); /* reset arrows of previous item */
				itemsDisplay(mFocusedPosition); /* update arrows of focused item */
			}
		}

	}

	/**
	 * Closes the popup and cancels a pending source switch before reloading, so a timer started
	 * for the old data does not fire against the new source list.
	 */
	public void updateSettingItemsData(VideoInfo videoInfo, String currentSource) {
		if (isShowing()) {
			dismiss();
		}
		removeHandleMessage();
		updateSource(videoInfo, currentSource);
		updateScaleSize();
		updateVideoQuality();
		updateDecodeWays();
		initDisplay();
	}

	/**
	 * The index of currentSource becomes the shown, previous and playing index; if several entries
	 * equal it, the last one wins. maxValue is length - 1, e.g. 3 sources give 2.
	 */
	private void updateSource(VideoInfo videoInfo, String currentSource) {
		List<String> listAllSource = videoInfo.getAllSources();
		sourceName = listAllSource.toArray(new String[listAllSource.size()]);
		mCurrentSource = currentSource;
		for (int i = 0; i < sourceName.length; i++) {
			if (sourceName[i].equals(mCurrentSource)) {
				currentValue[SOURCE_NAME] = i;
				mPreviouPos[SOURCE_NAME] = i;
				mNowSourcePos = i;
			}
		}
		maxValue[SOURCE_NAME] = sourceName.length - 1;
		itemsName[SOURCE_NAME] = sourceName;
	}

	private void updateScaleSize() {
		maxValue[SCALE_SIZE] = scaleSize.length - 1;
		itemsName[SCALE_SIZE] = scaleSize;
	}

	/**
	 * Picks the quality label shown in slot 0 from the video width, e.g. 1280 falls in 1000..1800
	 * and shows videoQuality[2]. Width 600 or less shows the standard label again.
	 */
	public void updateVideoQuality() {
		int videoWidth = movieFragment.getVideoWidth();

		if (videoWidth > 600) {
			if (videoWidth > 600 && videoWidth <= 1000) {
				videoQuality[0] = videoQuality[1];
			} else if (videoWidth > 1000 && videoWidth <= 1800) {
				videoQuality[0] = videoQuality[2];
			} else if (videoWidth > 1800) {
				videoQuality[0] = videoQuality[3];
			}

		} else {
			videoQuality[0] = mContext.getString(R.string.videoquality_standard);
		}
		// With maxValue 0 the quality row only shows slot 0 and cannot be stepped.
		maxValue[VIDEO_QUALITY] = 0;
		itemsName[VIDEO_QUALITY] = videoQuality;
	}

	private void updateDecodeWays() {
		// The decode row has two labels, but maxValue 0 keeps it on the first.
		maxValue[DECODE_WAYS] = 0;
		itemsName[DECODE_WAYS] = decodeWays;
	}

	/**
	 * Redraws all four rows; itemsName must already be filled for each.
	 */
	private void initDisplay() {
		for (int index = 0; index < 4; index++) {
			itemsDisplay(index);
		}
	}

	private String getPopupItemText(int pos) {
		return mTextHolder.get(pos).getText().toString();
	}

	private RelativeHolder mRelativeHolder;
	private ImageRightViewHolder mImgRightHolder;
	private ImageLeftViewHolder mImgLeftHolder;
	private TextViewHolder mTextHolder;

	/**
	 * move item to left
	 * 
	 * @param index
	 */
	private void stateLeft(int index) {
		// 若已为最小状态
		if (currentValue[index] == MIN_VALUE) {

		} else {
			currentValue[index]--;
			// 不可左移
			if (currentValue[index] < MIN_VALUE) {
				currentValue[index] = MIN_VALUE;
			}
			itemsDisplay(index);
		}
	}

	/**
	 * move item to right
	 * 
	 * @param index
	 */
	private void stateRight(int index) {
		// 若已经为最大状态
		if (currentValue[index] == maxValue[index]) {

		} else {
			currentValue[index]++;
			// 不可右移
			if (currentValue[index] > maxValue[index]) {
				currentValue[index] = maxValue[index];
			}
			itemsDisplay(index);
		}
	}

	/**
	 * Sets the row's text, then its arrows: the "more" drawables mark a direction that can still
	 * move. E.g. 3 sources at index 1 show both "more"; at 2 only the left; a row with min equal
	 * to max shows both plain.
	 */
	private void itemsDisplay(int index) {
		mTextHolder.get(index).setText(itemsName[index][currentValue[index]]);
		if (index == mFocusedPosition) {
			if (currentValue[index] == MIN_VALUE
					&& currentValue[index] == maxValue[index]) {
				mImgLeftHolder.get(index).setImageResource(R.drawable.on_left);
				mImgRightHolder.get(index).setImageResource(R.drawable.on_right);
			} else if (currentValue[index] == MIN_VALUE) {
				mImgLeftHolder.get(index).setImageResource(R.drawable.on_left);
				mImgRightHolder.get(index).setImageResource(
						R.drawable.on_right_more);
			} else if (currentValue[index] == maxValue[index]) {
				mImgLeftHolder.get(index).setImageResource(
						R.drawable.on_left_more);
				mImgRightHolder.get(index).setImageResource(R.drawable.on_right);
			} else {
				mImgLeftHolder.get(index).setImageResource(
						R.drawable.on_left_more);
				mImgRightHolder.get(index).setImageResource(
						R.drawable.on_right_more);
			}
		} else {/* no focus */
			// Rows without focus always show plain arrows.
			mImgLeftHolder.get(index).setImageResource(R.drawable.on_left);
			mImgRightHolder.get(index).setImageResource(R.drawable.on_right);
		}
	}

	/**
	 * Removing before posting keeps at most one pending source message, so it fires 2000 ms after
	 * the last press.
	 */
	private void timerChangeSource() {
		mSettingHandler.removeMessages(SOURCE_NAME);
		mSettingHandler.sendEmptyMessageDelayed(SOURCE_NAME, TIMER_CHANGE_SOURCE);
	}

	public void removeHandleMessage() {
		mSettingHandler.removeMessages(SOURCE_NAME);
	}

	/**
	 * Rows with a single label are skipped. E.g. 3 sources at 0: right gives 1 and starts the
	 * timer; right gives 2 and restarts it; the handler then switches to 2.
	 */
	private void achieveFunctional(int index) {
		if (itemsName[index].length - 1 != 0) {
			if (mPreviouPos[index] != currentValue[index]) {
				if (index == SOURCE_NAME) {
					timerChangeSource();
					unChangeSource = true;
				} else {
					// Scale and quality are applied at once; the decode message is ignored by the
					// handler.
					mSettingHandler.sendEmptyMessage(index);
				}
				mPreviouPos[index] = currentValue[index];
			} else {
				// A press at either end leaves the value unchanged, yet while a source choice is
				// still pending it restarts the timer.
				if (index == SOURCE_NAME && unChangeSource) {
					timerChangeSource();
				}
			}
		}
	}

	/**
	 * Holds the four row texts by row index.
	 */
	private class TextViewHolder {
		TextView txt_source;
		TextView txt_scale;
		TextView txt_quality;
		TextView txt_decode;
		TextView[] texts = { txt_source, txt_scale, txt_quality, txt_decode };

		public TextViewHolder() {
			txt_source = (TextView) settingsView
					.findViewById(R.id.on_txt_source_name);
			txt_scale = (TextView) settingsView
					.findViewById(R.id.on_txt_scale_name);
			txt_quality = (TextView) settingsView
					.findViewById(R.id.on_txt_quality_name);
			txt_decode = (TextView) settingsView
					.findViewById(R.id.on_txt_decode_name);
			// The array initializer captured the fields while they were still null, so the found
			// views must be written into the array here, or get would return null.
			texts[0] = txt_source;
			texts[1] = txt_scale;
			texts[2] = txt_quality;
			texts[3] = txt_decode;
		}

		public TextView get(int index) {
			return texts[index];
		}
	}

	private class ImageRightViewHolder {
		ImageView img_right_source;
		ImageView img_right_scale;
		ImageView img_right_quality;
		ImageView img_right_decode;
		ImageView[] rightImgs = { img_right_source, img_right_scale,
				img_right_quality, img_right_decode };

		public ImageRightViewHolder() {
			img_right_source = (ImageView) settingsView
					.findViewById(R.id.on_img_source_forward);
			img_right_scale = (ImageView) settingsView
					.findViewById(R.id.on_img_scale_forward);
			img_right_quality = (ImageView) settingsView
					.findViewById(R.id.on_img_quality_forward);
			img_right_decode = (ImageView) settingsView
					.findViewById(R.id.on_img_decode_forward);
			// Refilled after lookup for the same reason as in TextViewHolder.
			rightImgs[0] = img_right_source;
			rightImgs[1] = img_right_scale;
			rightImgs[2] = img_right_quality;
			rightImgs[3] = img_right_decode;
		}

		public ImageView get(int index) {
			return rightImgs[index];
		}
	}

	private class ImageLeftViewHolder {
		ImageView img_left_source;
		ImageView img_left_scale;
		ImageView img_left_quality;
		ImageView img_left_decode;
		ImageView[] leftImgs = { img_left_source, img_left_scale,
				img_left_quality, img_left_decode };

		public ImageLeftViewHolder() {
			img_left_source = (ImageView) settingsView
					.findViewById(R.id.on_img_source_back);
			img_left_scale = (ImageView) settingsView
					.findViewById(R.id.on_img_scale_back);
			img_left_quality = (ImageView) settingsView
					.findViewById(R.id.on_img_quality_back);
			img_left_decode = (ImageView) settingsView
					.findViewById(R.id.on_img_decode_back);
			leftImgs[0] = img_left_source;
			leftImgs[1] = img_left_scale;
			leftImgs[2] = img_left_quality;
			leftImgs[3] = img_left_decode;
		}

		public ImageView get(int index) {
			return leftImgs[index];
		}
	}

	/**
	 * Whole row layouts, used here only to hide the scale row.
	 */
	private class RelativeHolder {
		RelativeLayout relative_source;
		RelativeLayout relative_scale;
		RelativeLayout relative_quality;
		RelativeLayout relative_decode;
		RelativeLayout[] layouts = { relative_source, relative_scale,
				relative_quality, relative_decode };

		public RelativeHolder() {
			relative_source = (RelativeLayout) settingsView
					.findViewById(R.id.on_relative_source);
			relative_scale = (RelativeLayout) settingsView
					.findViewById(R.id.on_relative_scale);
			relative_quality = (RelativeLayout) settingsView
					.findViewById(R.id.on_relative_quality);
			relative_decode = (RelativeLayout) settingsView
					.findViewById(R.id.on_relative_decode);
			layouts[0] = relative_source;
			layouts[1] = relative_scale;
			layouts[2] = relative_quality;
			layouts[3] = relative_decode;
		}

		public RelativeLayout get(int index) {
			return layouts[index];
		}
	}
}
