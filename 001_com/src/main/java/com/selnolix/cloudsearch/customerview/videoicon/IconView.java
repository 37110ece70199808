/*
 * Abstract poster tile for video results: it inflates the icon_view layout, holds a ResultInfo,
 * shows its title and asynchronously loaded poster, and overlays collection, delete and
 * delete-before controls. Gaining focus scales the tile to 1.1, shows the focus frame and scrolls
 * the title. Losing focus reverses that and, while state is 0, hides every overlay. setData must
 * run before any getter or setter that reads mInfo, and it ends by calling the subclass's refresh.
 * The overlay setters share views, so their call order decides what ends up visible.
 */
package com.selnolix.cloudsearch.customerview.videoicon;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.IStateControl;
import com.selnolix.cloudsearch.customerview.HoverListener;
import com.selnolix.cloudsearch.tools.AsyncImageLoader;
import com.selnolix.common.ResultInfo;

public abstract class IconView extends RelativeLayout implements View.OnFocusChangeListener,
        IStateControl {
    private final float SCALE_FACTOR = 1.1f; // 海报缩放因子
    protected String mClassName;

    private ResultInfo mInfo;
    private ImageView mPosterImageView;
    private ImageView mPosterMaskImageView;
    private TextView mTitleTextView;

    private View.OnFocusChangeListener mFocusChangeListener;

    private ImageView mBottomPosterImageView;

    private ImageView mCollectionBtn;

    private TextView mCollectionText;

    private ImageView mHintImageView;
    private ImageView mDeleteBeforeImageView;
    private TextView mDeleteText;


    private boolean isCollected;


    /**
     * 0 is the normal mode, in which losing focus hides the overlays; any other value leaves them
     * as they are. It is set through setState.
     */
    public int state = 0;

    public IconView(Context context, AttributeSet attrs, String className) {
        super(context, attrs);

        // 加载布局文件
        LayoutInflater.from(getContext()).inflate(R.layout.icon_view, this);

        // Views are looked up before setAttribute and setListener use the tile. The placeholder
        // background is set last and sits behind the poster image.
        findView();
        setAttribute();
        setListener();

        setBackgroundResource(0);

        mPosterImageView.setBackgroundResource(R.drawable.search_defaultr_pic);
        mClassName = className;
    }

    private void findView() {
        mPosterImageView = (ImageView) findViewById(R.id.poster);
        mPosterMaskImageView = (ImageView) findViewById(R.id.poster_mask);
        // The mask and title are raised above the poster inside this layout so the poster image
        // does not cover them.
        mPosterMaskImageView.bringToFront();
        mTitleTextView = (TextView) findViewById(R.id.title);
        mTitleTextView.bringToFront();
        mBottomPosterImageView = (ImageView) findViewById(R.id.bottom_poster);
        mDeleteBeforeImageView = (ImageView) findViewById(R.id.deleteBeforeImageView);
        mHintImageView = (ImageView) findViewById(R.id.favorite);

        mCollectionBtn = (ImageView) findViewById(R.id.collectionbtn);
        mCollectionText = (TextView) findViewById(R.id.collectionText);
        mDeleteText = (TextView) findViewById(R.id.deleteText);
    }

    private void setAttribute() {
        setFocusable(true);
        setClickable(true);
        Resources res = this.getResources();

        int paddingLeft = res.getDimensionPixelOffset(R.dimen.icon_padding_left);
        int paddingTop = res.getDimensionPixelOffset(R.dimen.icon_padding_top);
        int paddingRight = res.getDimensionPixelOffset(R.dimen.icon_padding_right);
        int paddingBottom = res.getDimensionPixelOffset(R.dimen.icon_padding_bottom);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        int width = res.getDimensionPixelSize(R.dimen.recommend_video_item_width);
        int height = res.getDimensionPixelSize(R.dimen.recommend_video_item_height);
        // Fixed layout params come from dimension resources; setSize replaces them with the
        // caller's width and height.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    private void setListener() {
        // The tile is its own OnFocusChangeListener, and a View holds only one. Outside code must
        // use setVideoIconFocusListener rather than replace this one.
        setOnFocusChangeListener(this);
        setOnHoverListener(HoverListener.instance);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            findViewById(R.id.hasFocus).setVisibility(VISIBLE);
            // Animates the tile's scaleX and scaleY from their current values to 1.1, and back to
            // 1.0 on focus loss.
            PropertyValuesHolder picScaleX = PropertyValuesHolder.ofFloat("ScaleX", SCALE_FACTOR);
            PropertyValuesHolder picScaleY = PropertyValuesHolder.ofFloat("ScaleY", SCALE_FACTOR);
            ObjectAnimator.ofPropertyValuesHolder(v, picScaleX, picScaleY).start();

            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTextView.setSelected(true);
        } else {
            findViewById(R.id.hasFocus).setVisibility(INVISIBLE);

            if (state == 0) {
                setCollectionVisiblity(View.INVISIBLE);
                setDeleteBeforeVisblity(View.INVISIBLE);
                setDeleteVisblity(View.INVISIBLE);
            }

            mTitleTextView.setSelected(false);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            PropertyValuesHolder picScaleX = PropertyValuesHolder.ofFloat("ScaleX", 1.0f);
            PropertyValuesHolder picScaleY = PropertyValuesHolder.ofFloat("ScaleY", 1.0f);
            ObjectAnimator.ofPropertyValuesHolder(v, picScaleX, picScaleY).start();
        }

        // The extra listener is called after the tile's own handling, with the same view and focus
        // flag.
        if (mFocusChangeListener != null) {
            mFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public final void setData(ResultInfo info) {
        mInfo = info;
        initView();
    }

    private void initView() {
        mTitleTextView.setText(mInfo.getTitle());
        mTitleTextView.setVisibility(VISIBLE);
        // The poster loads asynchronously into mPosterImageView; refresh then lets the subclass
        // update collected state for the new info.
        AsyncImageLoader.getInstance(getContext()).loadImage(mInfo.getIcon(), mPosterImageView,
                true);

        refresh();
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Only the favourite hint icon changes; GONE removes it from layout when the tile is not
     * collected.
     */
    public void setCollected(boolean favorite) {
        isCollected = favorite;

        if (favorite) {
            mHintImageView.setVisibility(VISIBLE);
        } else {
            mHintImageView.setVisibility(GONE);
        }
    }

    public void setVideoIconFocusListener(View.OnFocusChangeListener listener) {
        mFocusChangeListener = listener;
    }

    public String getTitle() {
        return mInfo.getTitle();
    }

    public void setTitle(String title) {
        mInfo.setTitle(title);
    }

    public String getPosterURL() {
        return mInfo.getIcon();
    }

    public String getPosProfile() {
        return mInfo.getPosprofile();
    }

    public void setPosProfile(String posProfile) {
        mInfo.setPosprofile(posProfile);
    }

    public String getVideoSource() {
        return mInfo.getVideoSource();
    }

    public void setVideoSource(String videoSource) {
        mInfo.setVideoSource(videoSource);
    }

    public ResultInfo getInfo() {
        return mInfo;
    }

    /**
     * This method and setDeleteVisblity both toggle mCollectionBtn and mBottomPosterImageView, and
     * setDeleteBeforeVisblity also toggles the bottom poster. For those shared views the last call
     * wins.
     */
    public void setCollectionVisiblity(int visible) {
        mCollectionBtn.setVisibility(visible);
        mCollectionText.setVisibility(visible);
        mBottomPosterImageView.setVisibility(visible);
    }

    /**
     * Reads the shared button, so it also reports VISIBLE while the delete overlay is shown.
     */
    public int getCollectionVisiblity() {
        return mCollectionBtn.getVisibility();
    }

    public void setHasCollected() {
        Resources res = getResources();
        mCollectionText.setText(res.getString(R.string.cancel_collection));
    }

    protected void setNotCollected() {
        Resources res = getResources();
        mCollectionText.setText(res.getString(R.string.collection));
    }

    public void setDeleteVisblity(int visblity) {
        mCollectionBtn.setVisibility(visblity);
        mDeleteText.setVisibility(visblity);
        mBottomPosterImageView.setVisibility(visblity);
    }

    public void setDeleteBeforeVisblity(int visblity) {
        mDeleteBeforeImageView.setVisibility(visblity);
        mBottomPosterImageView.setVisibility(visblity);
    }

    // 设置当前item的状态
    @Override
    public void setState(int stateIn) {
        state = stateIn;
    }

    public int getVideoHeight() {
        // Measures the poster unconstrained to get its natural height and adds only the top
        // padding; the title and bottom padding are not counted.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        mPosterImageView.measure(w, h);
        int height = mPosterImageView.getMeasuredHeight();

        return getPaddingTop() + height;
    }

    /**
     * Called at the end of setData, after the title and poster are set, so subclasses can sync
     * their state with the new info.
     */
    public abstract void refresh();
}
