/*
 * Shows a loading dialog in one of two forms chosen at construction: a full-window layout with a
 * spinner and optional title, or a small spinner box that can sit at a given position. The setters
 * only validate and store values. Nothing reaches the screen until initView inflates the matching
 * layout and applies them, so configure first, call initView, then show. Input a setter rejects is
 * ignored and the previous value kept. Window gravity starts centred and switches to top-left only
 * when the small form has an offset.
 */
package com.selnolix.android.kkui.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SelnolixProgressDialog 允许用户自定义大小和位置
 * <p/>用法：构造时传入style设置Dialog风格,1为占满窗体,其他值为小窗口,默认是小窗口
 * <p/>    setTextSize方法设置标题大小,默认size=20
 * <p/>    setTextColor方法设置标题颜色,默认color=mContext.getResources().getColor(R.color.default_loading_text_color)
 * <p/>            setText方法设置标题,默认标题为空字符串
 * <p/>            setBackgroundDrawable方法设置背景,默认背景根据占满和小窗口分别指定
 * <p/>    setProgressbarDrawable方法设置自定义进度条转圈图标,默认没有
 * <p/>            setLayoutParams方法只适用设置小窗体时的尺寸
 * <p/>
 * <p/>自定义大小:如果使用占满窗体风格,则不需要调用setLayoutParams方法设置宽高,
 * <p/>        因为此风格是按分辨率的高和宽作为窗体尺寸
 * <p/>自定义背景：可以通过调用setBackgroundDrawable方法设置自定义的
 */

public class KKProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private Window mWin;
    private final String TAG = "ProcessDialog";
    private Context mContext = null;

    /**
     * 0 selects the small form and 1 the full-window form; setStyle maps any other value to 0.
     */
    private int mStyle = 0;
    private String mText;
    private int mWidth = 0;
    private int mHeight = 0;
    private float mTextSize;
    private int mTextColor;
    private Drawable mBackgroundDrawable = null;
    private Drawable mProgressDrawable = null;
    private TextView mTextView = null;

    /**
     * -1 on both means no explicit position, so the window stays centred.
     */
    private int mXOffset = -1;
    private int mYOffset = -1;

    /**
     * Creates a new {@code SelnolixProgressDialog} instance.
     *
     * @param context The {@code Context} of created Dialog object.
     * @param theme   Unused; the dialog always uses {@code R.style.SelnolixProgressDialog}.
     * @param style   1 for the full-window style, any other value for the small window.
     */
    public KKProgressDialog(Context context, int theme, int style) {
        // The theme argument is ignored; R.style.SelnolixProgressDialog is always used.
        super(context, R.style.SelnolixProgressDialog);
        mContext = context;
        setStyle(style);
        // setStyle runs before initValues, which leaves mStyle alone, so the chosen form survives
        // the reset.
        initValues();
        initWindow();

    }

    private void initValues() {
        mText = "";
        mWidth = 0;
        mHeight = 0;
        mTextSize = 20;
        mTextColor = mContext.getResources().getColor(R.color.default_loading_text_color);
        mProgressDrawable = null;
        mBackgroundDrawable = null;
        mXOffset = -1;
        mYOffset = -1;
    }

    private void setStyle(int style) {
        if (style == 1) {
            mStyle = style;
        } else {
            mStyle = 0;
        }

    }

    public void setText(String text) {
        if (text != null) {
            mText = text;
        }
    }

    public void setTextSize(int size) {
        if (size > 0) {
            mTextSize = size;
        }

    }

    public void setTextColor(int color) {
        // 0, fully transparent, is ignored and keeps the default; any other colour, opaque ones
        // (negative ints) included, is taken.
        if (color != 0) {
            mTextColor = color;
        }

    }

    public void setBackgroundDrawable(Drawable backgrounddrawable) {
        if (backgrounddrawable != null) {
            mBackgroundDrawable = backgrounddrawable;
        }

    }

    public void setProgressbarDrawable(Drawable drawable) {
        if (drawable != null) {
            mProgressDrawable = drawable;
        }
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mStyle == 1) {
            View v = inflater.inflate(R.layout.large_loading, null);

            // Unless a size is already stored, the full form takes the display's pixel size.
            if (mWidth == 0 || mHeight == 0) {
                getWindowParams();
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mWidth, mHeight);
            setContentView(v, lp);

            // Without a custom drawable, the window's existing background is left as it is.
            if (mBackgroundDrawable != null) {
                mWin.setBackgroundDrawable(mBackgroundDrawable);
            }
            mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
            mTextView = (TextView) v.findViewById(R.id.textview);

            // Size and colour are applied only along with a non-empty title; with the default
            // empty text, the layout's own text view settings remain.
            if (mText != null && mText.length() != 0) {
                mTextView.setText(mText);
                mTextView.setTextSize(mTextSize);
                mTextView.setTextColor(mTextColor);
            }

            if (mProgressDrawable != null) {
                mProgressBar.setIndeterminateDrawable(mProgressDrawable);
            }

        } else if (mStyle == 0) {

            View v = inflater.inflate(R.layout.small_loading, null);

            if (mWidth == 0 || mHeight == 0) {
                // The small form falls back to an 80×80 px box when no size was given.
                mWidth = 80;
                mHeight = 80;
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mWidth, mHeight);
            setContentView(v, lp);

            if (mBackgroundDrawable != null) {
                mWin.setBackgroundDrawable(mBackgroundDrawable);
            } else {
                mWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.small_loading_color));
            }

            // Offsets are only stored as a non-negative pair, so either one differing from -1
            // means both are valid; x and y then count from the window's top-left instead of its
            // centre.
            if (mXOffset != -1 || mYOffset != -1) {
                mWin.setGravity(Gravity.LEFT | Gravity.TOP);
                WindowManager.LayoutParams wlp = mWin.getAttributes();
                wlp.x = mXOffset;
                wlp.y = mYOffset;
                Log.d(TAG, "mXoffset =" + mXOffset + "mYoffset=" + mYOffset);
                mWin.setAttributes(wlp);
            }
            mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
            if (mProgressDrawable != null) {
                mProgressBar.setIndeterminateDrawable(mProgressDrawable);
            }
        }
    }

    /**
     * 获得窗体尺寸
     */
    private void getWindowParams() {
        // Both dimensions are reloaded from the display metrics, even if only one was zero.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;
        Log.d(TAG, "window width =" + mWidth + ",  height =" + mHeight);
    }

    public void setLayoutParams(int width, int height) {
        // The small form takes only a pair of positive sizes; the full form ignores the arguments
        // and reloads the display size.
        if (mStyle == 0) {
            if (width > 0 && height > 0) {
                mWidth = width;
                mHeight = height;
            }
        } else if (mStyle == 1) {
            getWindowParams();
        }
    }

    public void setWindowLocation(int xOffset, int yOffset) {
        // Passing -1 for both leaves any earlier position unchanged rather than clearing it; any
        // other pair containing a negative value is dropped.
        if (!(xOffset == -1 && yOffset == -1)) {
            if (xOffset < 0 || yOffset < 0) {
                return;
            }
            mXOffset = xOffset;
            mYOffset = yOffset;
        }
    }

    private void initWindow() {

        mWin = getWindow();
        // Centred by default; initView overrides this for the small form when an offset was set.
        mWin.setGravity(Gravity.CENTER);
    }
}
