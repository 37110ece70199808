/*
 * Draws a movable highlight for D-pad focus navigation: a non-focusable TextView is added to the
 * window's decor FrameLayout and moved by animating its left/top margins, width, height and alpha
 * until it covers the view that holds or is about to take focus. On window focus gain the decor
 * view, its screen offset and the focused view are cached, and the block is placed without
 * animation. On a D-pad key down the framework handles the key, then the next focus target in that
 * direction is searched and the block animates toward it; further key downs are swallowed until
 * the animation ends. The end callback commits the block's geometry as the start of the next
 * animation, moves real focus to the target and forwards the held key down to FragmentActivity.
 * Public revise methods re-target the block on demand, and a second registered window can get its
 * own block when isDoFocusTrailAnimationWhenSecondWindowsShow is on.
 */
package com.selnolix.android.kkui.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This project is focus on provide a universe UI and reduce developer work
 * in the UI part, also reduce code maintenance cost.
 * </p>
 * This activity finds the focus view on every keyDown & keyUp call. If you
 * are using the focus block method, you can init the initRootView and
 * focusBlockView property and call onWindowFocusChanged method in the
 * suitable method, the focus view will be found for every onKeyDown/onKeyUp
 * event and the focus block animation changed accordingly.
 * 
 */

public class KKActivity extends FragmentActivity {
    private static final String TAG = "KKUI";

    /**
     * Directions chosen by getSwitchDirection and used by resetFocusBlockViewData to decide which
     * screen edge the block's next animation starts from after a fragment switch.
     */
    private static final int LEFT_TO_RIGHT = 1;

    private static final int RIGHT_TO_LEFT = 2;

    private static final int TOP_TO_BOTTOM = 3;

    private static final int BOTTOM_TO_TOP = 4;

    /*
     * default revise number of focus block view position while animation is to
     * dp.
     */
    private static final int mDefaultOffset = 1;

    /* default focus block view resource id */
    private static final int FOCUS_BLOCK_VIEW_RESOURCE_ID = R.drawable.kk_focus_block;

    // for Debug
    public boolean debug = true;
    /* defaultDisplay of screen */
    private DisplayMetrics defaultDisplay;

    /* animatorSet to play focus block Animator */
    private AnimatorSet animatorSet;

    /* focus block View is a TextView */
    private TextView focusBlockView = null;

    /* the root view which represent the whole screen */
    private FrameLayout rootView = null;

    /* default focus block drawable, KKFocusBlockView can be changed */
    private Drawable mDefaultBlockDrawble = null;

    // ------------------------ for Cache --------------------------------

    // Root View Position
    private int rootViewPositionX = 0;
    /**
     * rootViewPositionX/Y hold the screen location of the current root (decor or popup view);
     * block margins are the focused view's screen location minus this value minus the root's
     * padding.
     */
    private int rootViewPositionY = 0;

    /**
     * Size of the current root, read in setupRootViewPositionAndSizeOnScreen and used as the upper
     * bound for the block's computed width and height; it is 0 if read before the root has been
     * laid out.
     */
    private int currentRootViewWidth = 0;
    private int currentRootViewHeight = 0;

    /**
     * Root screen location before the latest setupRootViewPositionAndSizeOnScreen call;
     * calculateBlockViewPosition adds it to the source margins when isWindowFirst is true, and
     * setFocusBlockSourcePositionZero clears it.
     */
    private int oldRootViewPositionX = 0;
    private int oldRootViewPositionY = 0;

    // rootView Padding
    private int rootViewPaddingLeft = 0;
    /**
     * The root's top padding, subtracted together with rootViewPaddingLeft because a FrameLayout
     * child's margins are measured from inside the parent's padding.
     */
    private int rootViewPaddingTop = 0;

    // focus view cache to find focus animation use
    private View oldFocusView = null;
    /**
     * Focused view captured on key down before super.onKeyDown runs; it is the origin of the
     * focusSearch in handleOnkeyDownFocusAnimation.
     */
    private View currentFocusedViewActually = null;

    /**
     * When set, it receives requestFocus at the end of a key-driven animation instead of the
     * animated view, and is then cleared. It is set when the search lands on a ListView, so the
     * list takes focus while the block covers its selected row, and also through
     * setTargetFocusViewByForse.
     */
    private View targetFocusViewByForse = null;

    // focus block position
    private int rootFocusBlockViewMarginLeft = 0;
    /**
     * The block's last committed margins. They are the start point of the next animation and are
     * written in onAnimationEnd only for the axes that moved, and reset by
     * setFocusBlockSourcePositionZero and resetFocusBlockViewData.
     */
    private int rootFocusBlockViewMarginTop = 0;

    // focus block size, start size of the next animation
    private int rootViewWidth = 0;
    /**
     * Despite the names, these hold the block's last committed width and height; initAnimation
     * uses them as the start values of its width and height animators.
     */
    private int rootViewHeight = 0;

    /**
     * 1 while the block is shown and 0 after initAnimation faded it out for a back-door view, so a
     * fade-in is added only on the first show after a fade-out.
     */
    private int rootFocusBlockViewAlpha = 1;

    /*
     * record the nearly animator target of left and top margin,width, height —
     * need it when the animator graphic stay in the middle of two focus view,
     * then we can reset the deviation with this field
     */
    private int targetWidth = 0;
    /**
     * Last computed target geometry before the RecyclerView correction; reviseAnimatorDeviation
     * snaps the block to these values without animating.
     */
    private int targetHeight = 0;
    private int targetMarginLeft = 0;
    private int targetMarginTop = 0;

    /**
     * One interpolator shared by the margin, width and height animators so all three reach the
     * same fraction together.
     */
    private Interpolator animatorInterpolator = new LinearInterpolator();

    /**
     * Key down held back while the block animates; -1 and null mean nothing is pending, and
     * onKeyDownAfter forwards only when both are set.
     */
    private int downKeyCode = -1;
    private KeyEvent downKeyEvent = null;

    /*
     * flag to mark whether focus animation is running by keyevent, while
     * focusAnimation is running, all other keyDown events are intercepted to
     * make sure focusAnimation can complete perfectly
     */
    private boolean isDoingFocusTrailAnimation = false;

    /* for popup window show */
    private ArrayList<FrameLayout> mDecorViews;

    private View.OnKeyListener popupWindowViewListener = null;

    /* for popup window focus block view */
    private TextView popupWindowFocusBlockView = null;

    /* for popup window root view */
    private FrameLayout popupWindowRootView = null;

    // -----------------------------------------------------------

    // ========================= For back door filter ===============

    /* store back Door Class */
    private Set<Class<? extends View>> mBackDoorClass = new HashSet<Class<? extends View>>();

    /* store True back Door Object */
    private Set<View> mBackDoorObject = new HashSet<View>();

    /**
     * Result of the latest doBackDoorFilter match. When true the next animation fades the block
     * out over the view instead of showing it; onAnimationEnd clears it.
     */
    private boolean isBackDoorView = false;

    // ==============================================================

    // ===================== For different view drawable ============

    private Map<View, Drawable> mFilterViewDrawable = new HashMap<View, Drawable>();

    // the offset int palx of focus block view to original find focus view
    // position
    private int offsetLeft = mDefaultOffset;
    /**
     * All four start at mDefaultOffset and are used as raw pixels: the block is made offsetLeft +
     * offsetRight wider and offsetTop + offsetBottom taller than the focused view, and an
     * animation ends offsetLeft and offsetTop further left and up, so the block overhangs the view
     * by one pixel on each side.
     */
    private int offsetRight = mDefaultOffset;
    private int offsetTop = mDefaultOffset;
    private int offsetBottom = mDefaultOffset;

    // ------------------ for audomatic revise animation when switch
    // fragment ----------
    private boolean isSwitchFirstFragment = false;
    /**
     * When true, the next block animation end calls completeBlockAnimatorAfterSwitch; set by
     * setSwitchFirstFragment(true) and interceptAnimatorWhenSwitchFragment.
     */
    private boolean shouldReviseSwitchFragmentAnimator = false;
    private boolean isCompleteBlockAnimationWhenSwitch = false;
    /**
     * isHorizontalSwitch and isToLower together pick the entry edge in getSwitchDirection:
     * horizontal and toLower gives RIGHT_TO_LEFT, horizontal only gives LEFT_TO_RIGHT, vertical
     * and toLower gives BOTTOM_TO_TOP, vertical only gives TOP_TO_BOTTOM.
     */
    private boolean isHorizontalSwitch = true;
    private boolean isToLower = false;

    // --------------------- end -----------------

    // for focus block keyDown background updating on animation start
    private boolean isNeedDoFocusTrialAnimation = false;
    /**
     * Set true for every D-pad key handled by handleOnkeyDownFocusAnimation, replaced after the
     * animation starts by whether the target also sits inside a ViewPager, and cleared at
     * animation end.
     */
    private boolean isNeedUpdateFocusViewBackgroundReal = false;

    /**
     * Fallback callback, used only for animations started without a listener of their own.
     */
    private KKFocusAnimatorListener globalListener = null;

    /**
     * The first flag enables a separate block for a second window and starts false; the second is
     * true while more than one decor view is registered with the window manager.
     */
    private boolean isDoFocusTrailAnimationWhenSecondWindowsShow = false;
    private boolean isSecondWindowsShow = false;

    /**
     * set default drawbale for focusBlock view, another view default drawbale
     * will be set by using addDrawableForView() method
     * 
     * @param drawble
     *            for focusBlock view background
     */
    public void setmDefaultBlockDrawble(Drawable drawble) {
        // A null argument is ignored and keeps the current default. onCreate loads the default
        // drawable, so a call made before super.onCreate is overwritten.
        if (drawble != null) {
            mDefaultBlockDrawble = drawble;
        }
    }

    /**
     * get the view the focus block was last moved to
     * 
     */
    public View getOldFocusView() {
        return oldFocusView;
    }

    /**
     * add Drawable resource for special view in view tree, the canle must
     * implement selector pattern and the view must child of ViewPager
     * </p>
     * 
     * put this code after super.oncreate(savedInstanceState) invoked
     * 
     * @param v
     *            view that needs separately focus animation drawable
     * @param d
     *            animation Drawable for the view
     */
    public void addDrawableForView(View v, Drawable d) {
        // Keys are compared by view equality; an entry mapped to null falls back to the default
        // drawable in getBlockDrawableByFocusView.
        mFilterViewDrawable.put(v, d);
    }

    /**
     * remove the view drawable filter
     * 
     * @param v
     */
    public void removeDrawableForView(View v) {
        mFilterViewDrawable.remove(v);
    }

    /**
     * clear all drawable filter for views
     */
    public void clearDrawableForAllView() {
        mFilterViewDrawable.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDisplayMetric must run before any block animation, since caculateAnimatorDuration
        // divides by the screen width it stores.
        super.onCreate(savedInstanceState);
        initDisplayMetric();
        mDefaultBlockDrawble = getResources().getDrawable(FOCUS_BLOCK_VIEW_RESOURCE_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initDisplayMetric() {
        defaultDisplay = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(defaultDisplay);
        if (debug)
            Log.d(TAG, "KKActivity.initDisplayMetric: Screen Display: " + defaultDisplay);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (debug)
            Log.d(TAG, "KKActivity.onPostResume: Window : " + getWindow().getClass());
        // Reads the window's mBackgroundDrawable and mBackgroundResource fields through
        // ReflectionUtils; when neither a drawable nor a resource id is set, an empty
        // BitmapDrawable is installed as the window background.
        Drawable windowBackgroud = (Drawable) ReflectionUtils.getFieldValue(getWindow(), "mBackgroundDrawable");
        int windowBackgroundResourceId = (Integer) ReflectionUtils.getFieldValue(getWindow(), "mBackgroundResource");
        if (debug)
            Log.d(TAG, "KKActivity.onPostResume: window background drawable is " + windowBackgroud
                    + " resourceID : " + windowBackgroundResourceId);
        if (windowBackgroud == null && windowBackgroundResourceId == 0) {
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (debug) {
            Log.d(TAG, "KKActivity.onWindowFocusChanged: has Focus : " + hasFocus);
        }
        // Runs on both gain and loss, before the early return below, so isSecondWindowsShow
        // reflects the current window count.
        setFocusViewBlockWhenPopupWindowShow(hasFocus);
        // Focus gain with a second window showing returns early unless popup block animation is
        // enabled. isSecondWindowsShow follows the window count, so it clears once that window
        // is gone.
        if (hasFocus) {
            initDecorViewArray();
            // For controlling 2nd window show generated focus block animation
            if (!isDoFocusTrailAnimationWhenSecondWindowsShow && isSecondWindowsShow)
                return;
            isSecondWindowsShow = false;

            // -------------------------------------------------
            initRootView();
            // Order matters: the root's offset, padding and size must be cached before margins are
            // computed, and the block view must exist before initFocusBlockViewPosition positions
            // it. Each pass shifts the previous offset into oldRootViewPosition.
            setupRootViewPositionAndSizeOnScreen(rootView);
            initRootFocusBlockView();
            View rootFocusView = findFocusView(rootView);
            if (debug) {
                Log.d(TAG, "KKActivity.onWindowFocusChanged: onWindowFocusChanged: focus view is : " + rootFocusView);
            }
            initFocusBlockViewPosition(rootFocusView, focusBlockView);
            // -------------------------------------------------
        }
    }

    /**
     * Places the block instantly over rootFocusView and records that geometry as the start of the
     * next animation. Only indices 2 to 5 of the computed array are used, and no offset shift is
     * applied here. With no focused view nothing changes, so a freshly created block stays
     * INVISIBLE.
     */
    private void initFocusBlockViewPosition(View rootFocusView, TextView blockView) {
        if (rootFocusView != null) {
            // initial FocusBlockView
            blockView.setBackground(getBlockDrawableByFocusView(rootFocusView));
            blockView.setVisibility(View.VISIBLE);
            if (debug)
                Log.d(TAG, "KKActivity.initFocusBlockViewPosition: Root Focus view is : " + rootFocusView);
            // The -1 arguments select the measured size and the on-screen location instead of
            // caller-supplied values.
            int[] locationAndSize = calculateBlockViewPosition(rootFocusView, true, true, true, -1, -1, -1, -1);
            int marginLeft = locationAndSize[2];
            int marginTop = locationAndSize[3];
            int width = locationAndSize[4];
            int height = locationAndSize[5];
            // Make the focus view block view animation to the block item view
            blockView.setWidth(width);
            blockView.setHeight(height);
            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) blockView.getLayoutParams();
            l.setMargins(marginLeft, marginTop, l.rightMargin, l.bottomMargin);
            blockView.setLayoutParams(l);
            blockView.invalidate();
            this.rootFocusBlockViewMarginLeft = marginLeft;
            this.rootFocusBlockViewMarginTop = marginTop;
            rootViewWidth = width;
            rootViewHeight = height;
        }
    }

    private void initRootView() {
        if (rootView == null) {
            // Cached once; later focus gains reuse the same decor view, which is cast to
            // FrameLayout so the block can be added to it and positioned by FrameLayout margins.
            rootView = (FrameLayout) getWindow().getDecorView();
            if (debug) {
                int location[] = new int[2];
                rootView.getLocationOnScreen(location);
                Log.d(TAG, "KKActivity.initRootView: FrameLayout location is " + location[0] + " : " + location[1]);
            }
            if (debug)
                Log.d(TAG, "KKActivity.initRootView: Root view in onWindowFocusChanged: " + rootView);
        }
    }

    @SuppressLint("NewApi")
    private void initRootFocusBlockView() {
        if (focusBlockView == null) {
            focusBlockView = new TextView(this);

            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            focusBlockView.setLayoutParams(l);
            focusBlockView.setFocusable(false);
            focusBlockView.setClickable(false);
            focusBlockView.setSelected(false);
            // Added as the decor view's last child so it draws above the content; its WRAP_CONTENT
            // size is later overridden through setWidth/setHeight and it is placed only by its
            // left and top margins. It is not focusable, so focus searches skip it.
            rootView.addView(focusBlockView);
            focusBlockView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Per-view drawable registered through addDrawableForView, otherwise the default block
     * drawable.
     */
    private Drawable getBlockDrawableByFocusView(View focusView) {
        Drawable drawable = mDefaultBlockDrawble;
        if (mFilterViewDrawable.containsKey(focusView)) {
            Drawable drawable_ = mFilterViewDrawable.get(focusView);
            if (drawable_ != null) {
                drawable = drawable_;
            }
        }
        return drawable;
    }

    private void initDecorViewSize(View rootView) {
        // getWidth and getHeight give 0 before the root has been laid out, which would clamp the
        // block size to 0 in calculateBlockViewPosition.
        this.currentRootViewHeight = rootView.getHeight();
        this.currentRootViewWidth = rootView.getWidth();
    }

    /**
     * On focus loss with popup support enabled, the newest decor view is treated as the popup
     * root: a second block is added there, animated from the popup's origin onto its focused view,
     * and a key listener on that focused view re-targets the block on every key down and up.
     * Regaining focus drops both popup references so the next popup gets fresh ones.
     */
    private void setFocusViewBlockWhenPopupWindowShow(boolean hasFocus) {
        initDecorViewArray();
        // We consider if has more than on window, the second window is product
        // by show popup window or dialog event
        isSecondWindowsShow = mDecorViews.size() > 1;
        if (isDoFocusTrailAnimationWhenSecondWindowsShow) {
            if (!hasFocus) {
                // init popup window root view
                if (!initPopupWindowRootView()) {
                    View popupFocusView = findFocusView(popupWindowRootView);
                    setupRootViewPositionAndSizeOnScreen(popupWindowRootView);
                    if (popupFocusView != null) {
                        initPopupWindowFocusBlockView(popupFocusView);
                        // Zeroing the source margins and the old root offset makes the first popup
                        // animation start at the popup root's 0,0; with isWindowFirst true, 0 + 0
                        // gives a source of 0,0.
                        setFocusBlockSourcePositionZero();
                        resetFocusBlockViewPositionAndSize(popupFocusView, popupWindowFocusBlockView, true, false);
                        // The listener goes on the view focused at this moment and returns false,
                        // so the popup's own key handling still runs after the block is
                        // re-targeted.
                        popupWindowRootView.findFocus().setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (debug)
                                    Log.d(TAG, "KKActivity.setFocusViewBlockWhenPopupWindowShow.KeyListener: Action code "
                                            + event.getAction());
                                if (event.getAction() == KeyEvent.ACTION_UP && popupWindowFocusBlockView != null) {
                                    View focusView = findFocusView(popupWindowRootView);
                                    resetFocusBlockViewPositionAndSize(focusView, popupWindowFocusBlockView, false,
                                            false);
                                }
                                if (event.getAction() == KeyEvent.ACTION_DOWN && popupWindowFocusBlockView != null) {
                                    View focusView = findFocusView(popupWindowRootView);
                                    resetFocusBlockViewPositionAndSize(focusView, popupWindowFocusBlockView, false,
                                            false);
                                }
                                return false;
                            }
                        });
                    }
                }
            } else {
                popupWindowRootView = null;
                popupWindowFocusBlockView = null;
            }
        }
    }

    @SuppressLint("NewApi")
    private void initPopupWindowFocusBlockView(View popupFocusView) {
        // Created once per popup; clearing the reference on focus regain lets the next popup get
        // its own block. The location reads below feed only the debug log.
        if (popupWindowFocusBlockView == null) {
            if (debug)
                Log.d(TAG, "KKActivity.initPopupWindowFocusBlockView: RecycleListView focus view : "
                        + popupFocusView.findFocus());
            if (debug)
                Log.d(TAG, "KKActivity.initPopupWindowFocusBlockView: root View focus view : " + rootView.findFocus());
            popupWindowFocusBlockView = new TextView(this);
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int location[] = new int[2];
            popupFocusView.getLocationOnScreen(location);
            if (debug)
                Log.d(TAG, "KKActivity.initPopupWindowFocusBlockView: popup focus view location is [" + location[0]
                        + ", " + location[1] + "]");
            int locationOfDecorView[] = new int[2];
            popupWindowRootView.getLocationOnScreen(locationOfDecorView);
            if (debug)
                Log.d(TAG, "KKActivity.initPopupWindowFocusBlockView: popup decor view location is ["
                        + locationOfDecorView[0] + ", " + locationOfDecorView[1] + "]");
            popupWindowFocusBlockView.setLayoutParams(l);
            popupWindowFocusBlockView.setFocusable(false);
            popupWindowFocusBlockView.setClickable(false);
            popupWindowFocusBlockView.setSelected(false);
            popupWindowRootView.addView(popupWindowFocusBlockView);
        }
    }

    /**
     * Reads the window manager's mGlobal.mViews by reflection. In the List case the cast keeps the
     * same list object, so its size follows windows being added and removed; in the array case
     * only FrameLayout entries are copied, once, because mDecorViews is non-null afterwards.
     */
    private void initDecorViewArray() {
        if (mDecorViews == null) {
            // Read the decor views of all windows from the window manager's
            // mGlobal field by reflection.
            Object mGlobal = ReflectionUtils.getFieldValue(getWindowManager(), "mGlobal");
            Object mViews = ReflectionUtils.getFieldValue(mGlobal, "mViews");
            if (mViews instanceof List) {
                mDecorViews = (ArrayList<FrameLayout>) mViews;
            } else if (mViews instanceof View[]) {
                mViews = ((View[]) mViews);
                View[] mViewsArray = (View[]) mViews;
                mDecorViews = new ArrayList<FrameLayout>();
                for (View v : mViewsArray) {
                    if (v instanceof FrameLayout) {
                        mDecorViews.add((FrameLayout) v);
                    }
                }
            }
        }

    }

    /**
     * Returns true when no popup root was found, which is the reverse of what callers might
     * expect. With more than one registered window, the last entry of the decor list becomes the
     * popup root.
     */
    private boolean initPopupWindowRootView() {
        boolean isPopupWindowRootViewNULL = true;
        if (debug) {
            Log.d(TAG, "KKActivity.initPopupWindowRootView: popupWindow");
        }
        initDecorViewArray();
        if (debug)
            Log.d(TAG, "KKActivity.initPopupWindowRootView: mDecorViews : " + mDecorViews.size());
        if (mDecorViews.size() > 1) {
            popupWindowRootView = mDecorViews.get(mDecorViews.size() - 1);
            if (debug) {
                Log.d(TAG, "KKActivity.initPopupWindowRootView: popup window context "
                        + popupWindowRootView.getContext());
            }
            isPopupWindowRootViewNULL = false;
        }
        return isPopupWindowRootViewNULL;
    }

    /**
     * Caculate the duration time accroding to the margin difference between
     * animator source and target position
     * 
     * @param dValueOfMargin
     * @return
     */
    protected long caculateAnimatorDuration(int dValueOfMargin) {
        // Scales 250 ms by the move distance relative to the screen width, with a floor of 120 ms
        // and no ceiling: on a 1920-pixel-wide screen, 960 px gives 125 ms, 300 px gives 39 ms and
        // is raised to 120, and 3840 px gives 500 ms.
        long fullScreenAnimationDuration = 250; // milliseconds
        long duration = (long) (fullScreenAnimationDuration * ((float) dValueOfMargin / defaultDisplay.widthPixels));
        if (duration < 120) {
            duration = 120;
        }
        return duration;
    }

    private void setupRootViewPositionAndSizeOnScreen(View rootView) {
        initDecorViewSize(rootView);
        // The previous offset is saved before being overwritten, so a root switch can map the old
        // margins into the new root in calculateBlockViewPosition.
        oldRootViewPositionX = rootViewPositionX;
        oldRootViewPositionY = rootViewPositionY;
        if (rootView == null) {
            rootViewPositionX = 0;
            rootViewPositionY = 0;
        }
        int[] location = new int[2];
        /**
         * This method returns the view's drawing position in the screen
         */
        rootView.getLocationOnScreen(location);
        rootViewPositionX = location[0];
        rootViewPositionY = location[1];

        if (debug) {
            Log.d(TAG, "KKActivity.setupRootViewPositionAndSizeOnScreen: setupRootViewPositionOnScreen: root View positioin: ["
                    + location[0] + " , " + location[1] + "]");
        }

        // Also set the root view padding
        rootViewPaddingLeft = rootView.getPaddingLeft();
        rootViewPaddingTop = rootView.getPaddingTop();

        if (debug) {
            Log.d(TAG, "KKActivity.setupRootViewPositionAndSizeOnScreen: setupRootViewPositionOnScreen: root View padding left: "
                    + rootViewPaddingLeft + " top: " + rootViewPaddingTop);
        }
    }

    /**
     * Resolves the view the block should cover: the root's focused descendant, replaced by the
     * selected row when that is a ListView whose items cannot take focus, then passed through the
     * back-door check. Returns null for a null root or when nothing has focus.
     */
    private View findFocusView(View rootView) {
        View currentFocusItem = null;
        if (rootView != null) {
            View focusView = rootView.findFocus();
            if (debug) {
                Log.d(TAG, "KKActivity.findFocusView: findFocusView: Current root find focus view is " + focusView);
            }
            if (focusView instanceof ListView) {
                focusView = reviseFocusViewOnListView(focusView);
            }

            currentFocusItem = doBackDoorFilter(focusView);
        }
        return currentFocusItem;
    }

    /**
     * When list items cannot take focus, the ListView itself holds focus and the highlighted row
     * is only selected, so the row view is read by child index mSelectedPosition - mFirstPosition;
     * for example, selected 12 with first visible 10 gives child 2. The result is null if no child
     * sits at that index, and focusable-item lists are returned unchanged.
     */
    private View reviseFocusViewOnListView(View focusView) {
        if (debug) {
            Log.d(TAG, "KKActivity.reviseFocusViewOnListView: current focus view " + focusView);
        }
        View currentFocusItem = null;
        if (focusView == null) {
            return null;
        }
        ListView listFocusView = (ListView) focusView;
        boolean mItemsCanFocus = listFocusView.getItemsCanFocus();
        if (!mItemsCanFocus) {
            // get current select position
            int mSelectedPosition = (Integer) ReflectionUtils.getFieldValue(listFocusView, "mSelectedPosition");
            int mFirstPosition = (Integer) ReflectionUtils.getFieldValue(focusView, "mFirstPosition");
            View selectedView = listFocusView.getChildAt(mSelectedPosition - mFirstPosition);
            if (debug)
                Log.d(TAG, "KKActivity.reviseFocusViewOnListView: ListView select position " + mSelectedPosition);
            if (debug)
                Log.d(TAG, "KKActivity.reviseFocusViewOnListView: reviseFocusViewOnListView: ListView first position "
                        + mFirstPosition);
            if (debug)
                Log.d(TAG, "KKActivity.reviseFocusViewOnListView: ListView selected item is " + selectedView);
            if (debug && selectedView != null) {
                int[] location = new int[2];
                selectedView.getLocationOnScreen(location);
                Log.d(TAG, "KKActivity.reviseFocusViewOnListView: selected item position on screen is [" + location[0]
                        + "," + location[1] + "]");
            }
            if (debug) {
                int[] location = new int[2];
                listFocusView.getLocationOnScreen(location);
                Log.d(TAG, "KKActivity.reviseFocusViewOnListView: list focus view position on screen is ["
                        + location[0] + "," + location[1] + "]");
            }
            focusView = selectedView;
        }
        currentFocusItem = focusView;

        return currentFocusItem;
    }

    /**
     * Never replaces the view; it only records in isBackDoorView whether the view's exact class
     * (equals, so subclasses do not match) or the view object itself was registered. A null view
     * leaves the flag unchanged and returns null.
     */
    private View doBackDoorFilter(View focusView) {
        // add view to white list
        if (focusView != null) {
            // 1. filter class
            for (Class<? extends View> backDoor : mBackDoorClass) {
                if (debug) {
                    Log.d(TAG, "KKActivity.doBackDoorFilter: back door filter class: " + backDoor);
                }
                if (focusView.getClass().equals(backDoor)) {
                    isBackDoorView = true;
                    return focusView;
                }
            }
            // 2. filter view object
            for (View view : mBackDoorObject) {
                if (debug) {
                    Log.d(TAG, "KKActivity.doBackDoorFilter: back door filter object: " + view);
                }
                if (view == focusView) {
                    isBackDoorView = true;
                    return focusView;
                }
            }
            isBackDoorView = false;
        }
        return focusView;
    }

    /**
     * Add animation effect for focusBlockView
     * 
     * @param focusView
     *            focus block view
     * @param sourceMarginLeft
     *            source position of focusBlock view
     * @param sourceMarginTop
     *            source position of focusBlock view
     * @param marginLeft
     *            target position of focusBlock view
     * @param marginTop
     *            target position of focusBlock view
     * @param width
     *            target width value of focusBlock view
     * @param height
     *            target height value of focusBlock view
     * @param isShow
     *            whether need to show focusBlockView
     * @return animationSet
     */
    protected AnimatorSet initAnimation(final View focusView, int sourceMarginLeft, int sourceMarginTop,
            int marginLeft, int marginTop, int width, int height, boolean isShow) {
        // Duration depends on the distance the block moves
        long duration = caculateAnimatorDuration(Math.max(Math.abs(sourceMarginTop - marginTop),
                Math.abs(sourceMarginLeft - marginLeft)));

        // Linear interpolation of both margins with truncation: start 100, end 300 and fraction
        // 0.25 give 150. The end value is the target minus offsetLeft and offsetTop, so a target
        // of 420,260 ends at 419,259 with the default offsets.
        ValueAnimator marginAnimator = ValueAnimator.ofObject(new TypeEvaluator<KKActivityMargin>() {
            @Override
            public KKActivityMargin evaluate(float fraction, KKActivityMargin startValue, KKActivityMargin endValue) {
                if (debug)
                    Log.d(TAG, "KKActivity.initAnimation.Evaluator: fraction is " + fraction);
                int leftMargin = (int) (startValue.leftMargin + (endValue.leftMargin - startValue.leftMargin)
                        * fraction);
                int topMargin = (int) (startValue.topMargin + (endValue.topMargin - startValue.topMargin) * fraction);
                return new KKActivityMargin(leftMargin, topMargin);
            }
        }, new KKActivityMargin(sourceMarginLeft, sourceMarginTop), new KKActivityMargin(marginLeft - offsetLeft,
                marginTop - offsetTop));
        marginAnimator.setDuration(duration);
        marginAnimator.setInterpolator(animatorInterpolator);
        // Every frame writes the margins back through the layout params, which triggers a relayout
        // of the block inside its FrameLayout.
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @SuppressLint("NewApi")
            public void onAnimationUpdate(ValueAnimator animation) {
                KKActivityMargin margin = (KKActivityMargin) animation.getAnimatedValue();
                FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) focusView.getLayoutParams();
                l.setMargins(margin.leftMargin, margin.topMargin, l.rightMargin, l.bottomMargin);
                focusView.setLayoutParams(l);
                focusView.invalidate();
            }
        });

        // ObjectAnimator calls the TextView's setWidth/setHeight each frame, starting from the
        // last committed size rather than the view's current size.
        ObjectAnimator widthMarginAnimator = ObjectAnimator.ofInt(focusView, "width", rootViewWidth, width);
        widthMarginAnimator.setDuration(duration);
        widthMarginAnimator.setInterpolator(animatorInterpolator);

        ObjectAnimator heightMarginAnimator = ObjectAnimator.ofInt(focusView, "height", rootViewHeight, height);
        heightMarginAnimator.setDuration(duration);
        heightMarginAnimator.setInterpolator(animatorInterpolator);

        ObjectAnimator alphaAnimator = null;

        // Three cases: showing after a fade-out adds a 0 to 1 fade, a back-door target (isShow
        // false) adds a 1 to 0 fade, and showing while already shown adds no alpha animator.
        if (isShow && rootFocusBlockViewAlpha != 1) {
            alphaAnimator = ObjectAnimator.ofFloat(focusBlockView, "alpha", rootFocusBlockViewAlpha, 1f);
            rootFocusBlockViewAlpha = 1;
        } else if (!isShow) {
            alphaAnimator = ObjectAnimator.ofFloat(focusBlockView, "alpha", 1f, 0f);
            rootFocusBlockViewAlpha = 0;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        if (alphaAnimator != null) {
            alphaAnimator.setDuration(duration);
            // The fade decelerates while position and size move linearly, so the block becomes
            // opaque early in the move.
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            animatorSet
                    .playTogether(marginAnimator, widthMarginAnimator, heightMarginAnimator, alphaAnimator);
        } else {
            animatorSet.playTogether(marginAnimator, widthMarginAnimator, heightMarginAnimator);
        }
        return animatorSet;
    }

    private void setFocusBlockSourcePositionZero() {
        // Change here can make popup window show animation begin from rootView
        // 0,0 position
        rootFocusBlockViewMarginLeft = 0;
        rootFocusBlockViewMarginTop = 0;
        oldRootViewPositionX = 0;
        oldRootViewPositionY = 0;
    }

    /**
     * Returns {sourceLeft, sourceTop, targetLeft, targetTop, width, height} in the current root's
     * margin coordinates. Example: root at 0,0 with no padding and a focused view at 420,260
     * measuring 200 by 100 gives width 202, height 102 and target 420,260. Caller sizes or
     * positions are used only when both values of the pair are zero or more. The method also
     * stores the target fields as a side effect.
     */
    private int[] calculateBlockViewPosition(View rootFocusView, boolean isWindowFirst, boolean isTranstionX,
            boolean isTranstionY, int width_, int height_, int xOnScreen, int yOnScreen) {

        /* set real dafault width and height */
        int width = 0;
        int height = 0;
        /* set user defined size */
        if (width_ >= 0 && height_ >= 0) {
            width = width_;
            height = height_;
        } else {
            int preWidth = rootFocusView.getMeasuredWidth() + offsetLeft + offsetRight;
            int preHeight = rootFocusView.getMeasuredHeight() + offsetTop + offsetBottom;
            // The size is clamped to the root size, so a view wider than the root gets a block
            // exactly as wide as the root.
            if (preWidth > currentRootViewWidth) {
                width = currentRootViewWidth;
            } else {
                width = preWidth;
            }
            if (preHeight > currentRootViewHeight) {
                height = currentRootViewHeight;
            } else {
                height = preHeight;
            }
        }
        int[] location = new int[2];
        // reset the new focus block view position
        /**
         * This method returns the view's drawing position in the screen
         */
        rootFocusView.getLocationOnScreen(location);

        if (debug) {
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: isWindowFirst: " + isWindowFirst);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: isTranstionX: " + isTranstionX + " isTranstionY: "
                    + isTranstionY);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: width_: " + width_ + " height_: " + height_);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: xOnScreen: " + xOnScreen + " yOnScreen: "
                    + yOnScreen);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: rootFocusBlockViewMarginLeft: "
                    + rootFocusBlockViewMarginLeft + " rootFocusBlockViewMarginTop: " + rootFocusBlockViewMarginTop);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: rootViewWidth: " + rootViewWidth
                    + " rootViewHeight: " + rootViewHeight);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: offsetLeft: " + offsetLeft + " offsetRight: "
                    + offsetRight + " offsetTop: " + offsetTop + " offsetBottom: " + offsetBottom);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: rootViewPositionX: " + rootViewPositionX
                    + " rootViewPositionY: " + rootViewPositionY);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: rootViewPaddingLeft: " + rootViewPaddingLeft
                    + " rootViewPaddingTop: " + rootViewPaddingTop);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: oldRootViewPositionX: " + oldRootViewPositionX
                    + " oldRootViewPositionY: " + oldRootViewPositionY);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: Focus View : " + rootFocusView);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: Focus View Measured Width: "
                    + rootFocusView.getMeasuredWidth() + " Focus View Measured Height: "
                    + rootFocusView.getMeasuredHeight());
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: BEFORE: Focus view Position(X:Y): " + location[0] + " : "
                    + location[1]);
        }

        if (debug) {
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: RootFocus view in resetFocusBlockViewPositionAndSize: "
                    + width + " : " + height);
        }

        int sourceMarginLeft = rootFocusBlockViewMarginLeft;
        int sourceMarginTop = rootFocusBlockViewMarginTop;

        int marginLeft = 0;
        int marginTop = 0;
        if (xOnScreen >= 0 && yOnScreen >= 0) {
            marginLeft = xOnScreen;
            marginTop = yOnScreen;
        } else {
            // With transition off on an axis, the target keeps the current margin, so the block
            // moves only along the other axis.
            if (isTranstionX) {
                marginLeft = location[0] - rootViewPositionX - rootViewPaddingLeft;
            } else {
                marginLeft = sourceMarginLeft;
            }
            if (isTranstionY) {
                marginTop = location[1] - rootViewPositionY - rootViewPaddingTop;
            } else {
                marginTop = sourceMarginTop;
            }
        }

        // Make use the deviation of old margin shadow to ensure about the precise of animator
        if (isWindowFirst) {
            if (debug)
                Log.d(TAG, "KKActivity.calculateBlockViewPosition: reset focus block view position: old root view position: "
                        + oldRootViewPositionX + " , " + oldRootViewPositionY);
            // Converts the previous root's margin into screen terms; for example, margin 50 in a
            // popup at screen x 400 becomes a source of 450 for a root at x 0.
            sourceMarginLeft += oldRootViewPositionX;
            sourceMarginTop += oldRootViewPositionY;
        }

        if (debug) {
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: marginLeft : " + marginLeft + " marginTop: "
                    + marginTop);
        }

        // Ensure target position
        targetWidth = width;
        targetHeight = height;
        targetMarginLeft = marginLeft;
        targetMarginTop = marginTop;

        // revise position when RecycleView item scroll visibility not perfect
        int position[] = reviseBlockViewPositionWhenRecyclerViewItem(rootFocusView, new int[] { marginLeft, marginTop });

        int result[] = new int[] { sourceMarginLeft, sourceMarginTop, position[0], position[1], width, height };
        if (debug) {
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: AFTER: sourceMarginLeft: " + result[0]
                    + " sourceMarginTop: " + result[1]);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: AFTER: marginLeft: " + result[2] + " marginTop: "
                    + result[3]);
            Log.d(TAG, "KKActivity.calculateBlockViewPosition: AFTER: width: " + result[4] + " height: " + result[5]);
        }
        return result;
    }

    /**
     * Only direct children of a RecyclerView are adjusted: when the item extends past the parent's
     * bounds, the target is shifted by the overhang. For example, item top -40 moves marginTop
     * down by 40, and item bottom 1100 in a 1080-high parent moves it up by 20. One side per axis
     * is corrected, top or left first.
     */
    private int[] reviseBlockViewPositionWhenRecyclerViewItem(View focusView, int[] position) {
        int[] newPosition = position;
        // Test special situation
        if (focusView.getParent() instanceof RecyclerView) {
            int marginTop = position[1];
            int marginLeft = position[0];
            int mTop = focusView.getTop();
            int mBottom = focusView.getBottom();
            int mLeft = focusView.getLeft();
            int mRight = focusView.getRight();
            int parentHeight = ((ViewGroup) focusView.getParent()).getMeasuredHeight();
            int parentWidth = ((ViewGroup) focusView.getParent()).getMeasuredWidth();
            if (mTop < 0) {
                marginTop -= mTop;
            } else if (mBottom > parentHeight) {
                marginTop -= (mBottom - parentHeight);
            }
            if (mLeft < 0) {
                marginLeft -= mLeft;
            } else if (mRight > parentWidth) {
                marginLeft -= (mRight - parentWidth);
            }
            newPosition = new int[] { marginLeft, marginTop };
        }
        return newPosition;
    }

    /**
     * This method is the main logic where we decide the position and size of
     * the focus block view
     * 
     * @param rootFocusView
     *            focus view obtained form handleViewForRevise method
     * @param blockView
     *            blockViw area
     * @param isWindowFirst
     *            whether is PopupWindow
     * @param isTranstionX
     *            whether perform animation transaction in X axis adn Y axis
     * @param isTranstionY
     * @param width_
     *            user auto defined width and height to focus block view, whehter measured height is accure, we ignore the rootFocusView get measured height/width.
     * @param height_
     * @param xOnScreen
     *            auto define x position for focus block Animator target
     * @param yOnScreen
     * @param listener
     * @param isRevise
     *            revise mode, will not call onKeyDownAfter() once it is setted in true
     */
    @SuppressLint("NewApi")
    private void resetFocusBlockViewPositionAndSize(final View rootFocusView, final TextView blockView,
            boolean isWindowFirst, final boolean isTranstionX, final boolean isTranstionY, int width_, int height_,
            int xOnScreen, int yOnScreen, KKFocusAnimatorListener listener, final boolean isRevise) {
        if (debug)
            Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize: root focus view is " + rootFocusView);
        // A null target does nothing, so no animation starts and the key-down lock is not set.
        if (rootFocusView != null) {
            // The block takes focus during the animation, so the previous view is already
            // unfocused; onAnimationEnd hands focus to the target, or to the forced view, and
            // makes the block unfocusable again.
            makeFocusBlockViewGetFocus(blockView);
            // Recorded before the animation runs, so handleFocusBlockAnimationWhenKeyEvent ignores
            // a repeated search that lands on the same view.
            oldFocusView = rootFocusView;

            // initial FocusBlockView
            blockView.setBackground(getBlockDrawableByFocusView(rootFocusView));
            blockView.setVisibility(View.VISIBLE);

            if (debug)
                Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize: Root Focus view is : " + rootFocusView);
            // Handle Animator because of new Animator
            handleAnimatorSetWhenNewAnimator();
            int[] locationAndSize = calculateBlockViewPosition(rootFocusView, isWindowFirst, isTranstionX,
                    isTranstionY, width_, height_, xOnScreen, yOnScreen);
            int sourceMarginLeft = locationAndSize[0];
            int sourceMarginTop = locationAndSize[1];
            int marginLeft = locationAndSize[2];
            int marginTop = locationAndSize[3];
            int width = locationAndSize[4];
            int height = locationAndSize[5];
            // Passing !isBackDoorView makes a back-door target fade the block out instead of
            // showing it over the view.
            animatorSet = initAnimation(blockView, sourceMarginLeft, sourceMarginTop, marginLeft, marginTop, width,
                    height, !isBackDoorView);

            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Margins are committed only on axes that moved, while the size is always
                    // committed, so the next animation starts exactly where this one ended.
                    if (isTranstionX) {
                        rootFocusBlockViewMarginLeft = marginLeft;
                    }
                    if (isTranstionY) {
                        rootFocusBlockViewMarginTop = marginTop;
                    }
                    rootViewWidth = width;
                    rootViewHeight = height;
                    // Lifts the lock that made onKeyDown swallow key downs.
                    isDoingFocusTrailAnimation = false;
                    if (debug) {
                        Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize.AnimatorListenerAdapter: After Animation left: "
                                + marginLeft + " top: " + marginTop);
                        FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) blockView.getLayoutParams();
                        Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize.AnimatorListenerAdapter: After Animation block left: "
                                + l.leftMargin + " " + l.topMargin);
                        int location[] = new int[2];
                        blockView.getLocationOnScreen(location);
                        Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize.AnimatorListenerAdapter: After animation: block view position on screen is ["
                                + location[0] + "," + location[1] + "]");
                        Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize.AnimatorListenerAdapter: After animation: block view size on screen is ["
                                + blockView.getWidth() + "," + blockView.getHeight() + "]");
                        if (popupWindowRootView != null) {
                            int locations[] = new int[2];
                            popupWindowRootView.getLocationOnScreen(locations);
                            Log.d(TAG,
                                    "KKActivity.resetFocusBlockViewPositionAndSize.AnimatorListenerAdapter: After animation: popupWindowRootView position on screen is ["
                                            + locations[0] + "," + locations[1] + "]");
                        }
                        Log.d(TAG, "KKActivity.resetFocusBlockViewPositionAndSize.AnimatorListenerAdapter: End Animation: "
                                + System.nanoTime());
                    }
                    /* test complete when animator end after switch */
                    if (shouldReviseSwitchFragmentAnimator) {
                        completeBlockAnimatorAfterSwitch(blockView);
                    }
                    if (isCompleteBlockAnimationWhenSwitch) {
                    }
                    isNeedUpdateFocusViewBackgroundReal = false;
                    if (!isRevise) { // once revise focusView, do not perform
                                     // keyUp event while animation end
                        onKeyDownAfter(downKeyCode, downKeyEvent, rootFocusView);
                    } else {
                        // the block leaves focus below, so the revised view takes it
                        rootFocusView.requestFocus();
                    }
                    // Cleared here so a later animation shows the block unless its own target is
                    // again a back-door view.
                    isBackDoorView = false;
                    // A per-call listener takes precedence and the global one is not called in
                    // that case; the same rule holds for each callback below.
                    if (listener != null) {
                        listener.onAnimationEnd(rootFocusView, animation);
                    } else if (globalListener != null) {
                        globalListener.onAnimationEnd(rootFocusView, animation);
                    }
                    // Made unfocusable only after focus has been handed to the target, so focus
                    // never falls back onto the block.
                    blockView.setFocusable(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (listener != null) {
                        listener.onAnimationCancel(rootFocusView, animation);
                    } else if (globalListener != null) {
                        globalListener.onAnimationCancel(rootFocusView, animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(rootFocusView, animation);
                    } else if (globalListener != null) {
                        globalListener.onAnimationRepeat(rootFocusView, animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (listener != null) {
                        listener.onAnimationStart(rootFocusView, animation);
                    } else if (globalListener != null) {
                        globalListener.onAnimationStart(rootFocusView, animation);
                    }
                }
            });
            animatorSet.start();

            // onKeyDown returns true for every key down while this stays set, until onAnimationEnd
            // clears it.
            isDoingFocusTrailAnimation = true;
            // Overwrites the value set by handleOnkeyDownFocusAnimation: it stays true only when a
            // D-pad move targets a view inside a ViewPager.
            isNeedUpdateFocusViewBackgroundReal = isNeedUpdateFocusViewBackgroundDrawable(rootFocusView);
        }
    }

    /**
     * The -1 arguments select the measured size and on-screen location.
     */
    private void resetFocusBlockViewPositionAndSize(View rootFocusView, TextView blockView, boolean isWindowFirst,
            final boolean isTranstionX, final boolean isTranstionY, KKFocusAnimatorListener listener,
            final boolean isRevise) {

        resetFocusBlockViewPositionAndSize(rootFocusView, blockView, isWindowFirst, isTranstionX, isTranstionY, -1, -1,
                -1, -1, listener, isRevise);
    }

    /**
     * Moves on both axes, with no per-call listener.
     */
    private void resetFocusBlockViewPositionAndSize(View rootFocusView, TextView blockView, boolean isWindowFirst,
            boolean isRevise) {
        resetFocusBlockViewPositionAndSize(rootFocusView, blockView, isWindowFirst, true, true, null, isRevise);
    }

    private void resetFocusBlockViewPositionAndSize(View rootFocusView, TextView blockView, boolean isWindowFirst,
            KKFocusAnimatorListener listener, boolean isRevise) {
        resetFocusBlockViewPositionAndSize(rootFocusView, blockView, isWindowFirst, true, true, listener, isRevise);
    }

    /**
     * If a first-fragment switch is pending, fades the block from half to zero alpha over 50 ms
     * and arms completeBlockAnimatorAfterSwitch for the next animation end.
     */
    private void interceptAnimatorWhenSwitchFragment(final TextView blockView) {
        if (debug) {
            Log.d(TAG, "KKActivity.interceptAnimatorWhenSwitchFragment: interceptAnimatorWhenSwitchFragment: isSwitchFirstFragment is "
                    + isSwitchFirstFragment);
        }
        if (isSwitchFirstFragment) {
            // Notice here while set animation after full animation, the block
            // view height is also defined 0, so need do revise
            // please, call before resetFocusBlockViewPositionAndSize call back
            // onAnimationEnd
            // Ensure attribute blockView is transparent
            AnimatorSet alphaAnimator = initAnimationOfAlpha(blockView, 0.5f, 0f, 50, new AccelerateInterpolator());
            alphaAnimator.start();
            shouldReviseSwitchFragmentAnimator = true;
        }
    }

    /**
     * Runs from an onAnimationEnd: it moves the source margin to the entry edge, starts a revise
     * animation toward the currently focused view, and fades the block back in over 210 ms in
     * total (0 to 0.5 in 200 ms, then 0.5 to 1 in 10 ms).
     */
    private void completeBlockAnimatorAfterSwitch(final TextView blockView) {
        if (debug)
            Log.d(TAG, "KKActivity.completeBlockAnimatorAfterSwitch: shouldReviseSwitchFragmentAnimator is "
                    + shouldReviseSwitchFragmentAnimator);
        // Cleared before the revise below, whose own onAnimationEnd would otherwise call this
        // method again.
        shouldReviseSwitchFragmentAnimator = false;
        /* add my focus block view animation */
        resetFocusBlockViewData(blockView);
        reviseFocusBlockPositionAndSize(null);
        AnimatorSet alphaAnimator1 = initAnimationOfAlpha(blockView, 0f, 0.5f, 200, new DecelerateInterpolator());
        AnimatorSet alphaAnimator2 = initAnimationOfAlpha(blockView, 0.5f, 1f, 10, new AccelerateInterpolator());
        AnimatorSet alphaAnimator = new AnimatorSet();
        alphaAnimator.playSequentially(alphaAnimator1, alphaAnimator2);
        alphaAnimator.start();
        isSwitchFirstFragment = false;
        isCompleteBlockAnimationWhenSwitch = true;
    }

    /**
     * Snaps the block to the last target stored by calculateBlockViewPosition, with no animation
     * and without the offset shift that initAnimation applies.
     */
    private void reviseAnimatorDeviation(TextView blockView) {
        blockView.setWidth(targetWidth);
        blockView.setHeight(targetHeight);
        FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) blockView.getLayoutParams();
        l.setMargins(targetMarginLeft, targetMarginTop, l.rightMargin, l.bottomMargin);
        blockView.setLayoutParams(l);
    }

    private void handleAnimatorSetWhenNewAnimator() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    /**
     * A null view means the currently focused view of the activity root.
     */
    public void reviseFocusBlockPositionAndSize(View view) {
        reviseFocusBlockPositionAndSize(view, null);
    }

    /**
     * Does nothing until the first window focus gain sets rootView. While a popup block exists,
     * the view argument is ignored and the popup's focused view is used. Revise mode gives the
     * target focus at the end instead of forwarding a key.
     */
    public void reviseFocusBlockPositionAndSize(View view, KKFocusAnimatorListener listener) {
        if (rootView != null) {
            View rootFocusView = handleViewForRevise(view);

            if (popupWindowFocusBlockView == null) {
                resetFocusBlockViewPositionAndSize(rootFocusView, focusBlockView, false, listener, true);
            } else {
                resetFocusBlockViewPositionAndSize(findFocusView(popupWindowRootView), popupWindowFocusBlockView,
                        false, listener, true);
            }
        }
    }

    /**
     * Values of zero or more for width and height, and for xOnScreen and yOnScreen, are used
     * directly as the block size and margins, without subtracting the root's location; negative
     * values fall back to measured size and on-screen location.
     */
    public void reviseFocusBlockPositionAndSize(View view, int xOnScreen, int yOnScreen, int width, int height,
            KKFocusAnimatorListener listener) {
        if (debug)
            Log.d(TAG, "KKActivity.reviseFocusBlockPositionAndSize: KKActivity revise animation start time is "
                    + System.currentTimeMillis());
        if (rootView != null) {
            View rootFocusView = handleViewForRevise(view);

            resetFocusBlockViewPositionAndSize(rootFocusView, focusBlockView, false, true, true, width, height,
                    xOnScreen, yOnScreen, listener, true);
        }
    }

    public void reviseFocusBlockPositionAndSize(View view, int xOnScreen, int yOnScreen, int width, int height) {
        reviseFocusBlockPositionAndSize(view, xOnScreen, yOnScreen, width, height, null);
    }

    /**
     * Allows movement on one axis only; the other axis keeps the block's current margin.
     */
    public void reviseFocusBlockPositionAndSize(View view, final boolean isTranstionX, final boolean isTranstionY,
                                                KKFocusAnimatorListener listener) {
        if (debug)
            Log.d(TAG, "KKActivity.reviseFocusBlockPositionAndSize: KKActivity revise animation start time is "
                    + System.currentTimeMillis());
        if (rootView != null) {
            View rootFocusView = handleViewForRevise(view);

            resetFocusBlockViewPositionAndSize(rootFocusView, focusBlockView, false, isTranstionX, isTranstionY,
                    listener, true);
        }
    }

    public void reviseFocusBlockPositionAndSize(View view, final boolean isTranstionX, final boolean isTranstionY) {
        reviseFocusBlockPositionAndSize(view, isTranstionX, isTranstionY, null);
    }

    public void reviseFocusBlockPositionAndSize(final View view, final boolean isTranstionX, final boolean isTranstionY,
            int delay, final KKFocusAnimatorListener listener) {
        if (focusBlockView != null) {
            // Posted on the block view, so it runs on the UI thread after the delay; nothing is
            // scheduled before the block has been created.
            focusBlockView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    reviseFocusBlockPositionAndSize(view, isTranstionX, isTranstionY, listener);
                }
            }, delay);
        }
    }

    public void reviseFocusBlockPositionAndSize(final View view, final boolean isTranstionX, final boolean isTranstionY,
            int delay) {
        reviseFocusBlockPositionAndSize(view, isTranstionX, isTranstionY, delay, null);
    }

    /**
     * Same resolution as findFocusView but also applied to an explicit view: a ListView becomes
     * its selected row, and the back-door flag is updated for the result.
     */
    private View handleViewForRevise(View source) {
        View rootFocusView = null;
        if (source == null) {
            rootFocusView = findFocusView(rootView);
        } else {
            rootFocusView = source;
        }

        if (rootFocusView instanceof ListView) {
            rootFocusView = reviseFocusViewOnListView(rootFocusView);
        }
        rootFocusView = doBackDoorFilter(rootFocusView);
        return rootFocusView;
    }

    /**
     * Runs at animation end. It gives focus to the forced or animated view, clears the pending key
     * before forwarding it so a second end callback cannot replay it, then returns
     * FragmentActivity's result; it returns false when no key was pending.
     */
    private boolean onKeyDownAfter(int keyCode, KeyEvent event, View focusView) {
        boolean isConsumed = false;
        if (keyCode != -1 && event != null) {
            if (debug)
                Log.d(TAG, "KKActivity.onKeyDownAfter: After call on key down");
            // handle animation when keyDown after
            handleAutomaticFocusChange(keyCode, event, focusView);
            downKeyCode = -1;
            downKeyEvent = null;
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Key downs arriving during an animation are consumed and dropped, not queued.
        if (isDoingFocusTrailAnimation) {
            isConsumed = true;
            return isConsumed;
        }

        // Captured before super.onKeyDown so the focus search starts from the view focused when
        // the key was pressed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && rootView != null) {
            currentFocusedViewActually = rootView.findFocus();
        }

        isConsumed = super.onKeyDown(keyCode, event);

        /*
         * execuate onKteDown after event dispatch to keep focus on real shift
         * and layout right — for RecyclerView can not resgiter Focus event
         * change listener
         */
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // here is need because if set in onKeyUp, rootFocusBlockView and
            // rootView can not find focus
            switch (event.getKeyCode()) {
            // Each D-pad key down returns true, whether or not a target was found or an animation
            // started.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
                isNeedDoFocusTrialAnimation = handleOnkeyDownFocusAnimation(event.getKeyCode(), event,
                        currentFocusedViewActually);
                return true;
            }
        }
        if (debug)
            Log.d(TAG, "KKActivity.onKeyDown: Call KKActivity onKeyDown " + event.getKeyCode());
        return isConsumed;
    }

    private boolean handleOnkeyDownFocusAnimation(int keyCode, KeyEvent event, View focusView) {
        boolean isNeedDoFocusTrialAnimation = false;
        if (focusView != null) {
            // Stored before the search, so they stay set even when no animation starts; the next
            // D-pad key down overwrites them.
            downKeyCode = keyCode;
            downKeyEvent = event;
            if (debug)
                Log.d(TAG, "KKActivity.handleOnkeyDownFocusAnimation: currentFocusedViewActually is "
                        + currentFocusedViewActually);
            View nextFocusView = null;
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // focusSearch only finds the candidate; focus itself moves later in
                // handleAutomaticFocusChange, after the block has animated.
                nextFocusView = focusView.focusSearch(View.FOCUS_UP);
                isNeedUpdateFocusViewBackgroundReal = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocusView = focusView.focusSearch(View.FOCUS_DOWN);
                isNeedUpdateFocusViewBackgroundReal = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                nextFocusView = focusView.focusSearch(View.FOCUS_LEFT);
                isNeedUpdateFocusViewBackgroundReal = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                nextFocusView = focusView.focusSearch(View.FOCUS_RIGHT);
                isNeedUpdateFocusViewBackgroundReal = true;
                break;
            default:
                return isNeedDoFocusTrialAnimation;
            }
            // The list is kept as the forced focus target while the block covers its selected row.
            if (nextFocusView instanceof ListView) {
                targetFocusViewByForse = nextFocusView;
                nextFocusView = reviseFocusViewOnListView(nextFocusView);
            }
            nextFocusView = doBackDoorFilter(nextFocusView);
            if (debug)
                Log.d(TAG, "KKActivity.handleOnkeyDownFocusAnimation: next focus view is " + nextFocusView);
            isNeedDoFocusTrialAnimation = handleFocusBlockAnimationWhenKeyEvent(nextFocusView, focusBlockView);
        }
        return isNeedDoFocusTrialAnimation;
    }

    /**
     * Always returns 0. A forced target wins over the animated view and is consumed by being
     * cleared.
     */
    private int handleAutomaticFocusChange(int keyCode, KeyEvent event, View focusView) {
        int nextFocusViewId = 0;

        /** another way to manual change focus */
        if (targetFocusViewByForse != null) {
            targetFocusViewByForse.requestFocus();
            targetFocusViewByForse = null;
        } else if (focusView != null) {
            focusView.requestFocus();
        }
        return nextFocusViewId;
    }

    /**
     * Skips a null target and the view the block last moved to; returns whether an animation was
     * started. It is called in non-revise mode, so the animation end forwards the held key.
     */
    private boolean handleFocusBlockAnimationWhenKeyEvent(View focusView, TextView blockView) {
        boolean isNeedDoFocusTrandFromKeyEventHandle = false;
        if (oldFocusView != focusView && focusView != null) {
            resetFocusBlockViewPositionAndSize(focusView, blockView, false, false);
            isNeedDoFocusTrandFromKeyEventHandle = true;
        }
        return isNeedDoFocusTrandFromKeyEventHandle;
    }

    private boolean isNeedUpdateFocusViewBackgroundDrawable(View focusView) {
        return isNeedUpdateFocusViewBackgroundReal && isChildOfViewPager(focusView);
    }

    /**
     * Walks up the ancestors and stops at the first parent that is not a ViewGroup, which ends the
     * walk at the top of the view hierarchy.
     */
    private boolean isChildOfViewPager(View focusView) {
        if (debug)
            Log.d(TAG, "KKActivity.isChildOfViewPager: focusView is " + focusView);
        boolean isChildOfViewPager = false;
        ViewParent parent = focusView.getParent();
        while (parent instanceof ViewGroup) {
            if (debug)
                Log.d(TAG, "KKActivity.isChildOfViewPager: focusView parent is " + parent);
            if (parent instanceof ViewPager) {
                isChildOfViewPager = true;
                break;
            }
            parent = parent.getParent();
        }
        return isChildOfViewPager;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Caution not to change the next way order
        boolean isConsumed = false;
        // Key ups are still passed to FragmentActivity during an animation, unlike key downs.
        if (isDoingFocusTrailAnimation) {
            isConsumed = super.onKeyUp(keyCode, event);
            return isConsumed;
        }
        if (rootView == null) {
            isConsumed = super.onKeyUp(keyCode, event);
        } else {
            if (debug)
                Log.d(TAG, "KKActivity.onKeyUp: Call KKActivity onKeyDown " + keyCode);
            // test focus find time span
            {
                if (debug)
                    Log.d(TAG, "KKActivity.onKeyUp: Window current focus: " + this.getWindow().getCurrentFocus());
                int nextFocusViewId = -1;
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // The lookup feeds only the log line below; the focus result is not used
                    // further.
                    View focusView = findFocusView(rootView);
                    Log.d(TAG, "KKActivity.onKeyUp: Current focus view is " + focusView + " time is : "
                            + new Timestamp(System.currentTimeMillis()));
                    break;
                }
                default:
                    break;
                }
                if (debug)
                    Log.d(TAG, "KKActivity.onKeyUp: next focus id is " + nextFocusViewId);
            }

            /*
             * handle focusBlock animation transition happened in
             * KKActivity.onKeyDown: Changed: now we can't immediately resetFocusBlockView Position
             * and size, because when onKeyDown() invoke super.onKeyDown(
             * keyCode, event); the focus view not tranfer to next view, focus
             * search happened in onKeyUp(), so we need do separately focusBlock
             * animatin change
             */
            isConsumed = super.onKeyUp(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;
        isConsumed = super.dispatchKeyEvent(event);
        return isConsumed;
    }

    public boolean addBackDoor(Class<? extends View> backDoorClass) {
        boolean isClassAdd = false;
        // Returns false when the class is already registered; matching in doBackDoorFilter is by
        // exact class.
        isClassAdd = mBackDoorClass.add(backDoorClass);
        return isClassAdd;
    }

    public boolean addBackDoor(View view) {
        boolean isViewAdd = false;
        // Returns false when the same view is already registered.
        isViewAdd = mBackDoorObject.add(view);
        return isViewAdd;
    }

    public boolean removeBackDoor(Class<? extends View> backDoorClass) {
        boolean isClassRemove = false;
        isClassRemove = mBackDoorClass.remove(backDoorClass);
        return isClassRemove;
    }

    public boolean removeBackDoor(View view) {
        boolean isViewRemove = false;
        isViewRemove = mBackDoorObject.remove(view);
        return isViewRemove;
    }

    /**
     * set FocusBlockView visiblable
     * 
     * @param visible
     */
    public void setFocusBlockViewVisiblable(int visible) {
        if (debug)
            Log.d(TAG, "KKActivity.onKeyUp: setFocusBlockViewVisiblable");
        AnimatorSet alphaAnimator = null;
        if (focusBlockView != null) {
            // Handle Animator because of new Animator
            handleAnimatorSetWhenNewAnimator();
            if (visible == View.VISIBLE) {
                alphaAnimator = initAnimationOfAlpha(focusBlockView, 0f, 1f, 200, new DecelerateInterpolator());
            } else {
                alphaAnimator = initAnimationOfAlpha(focusBlockView, focusBlockView.getAlpha() / 2, 0, 50,
                        new AccelerateInterpolator());
            }
        }
        if (alphaAnimator != null) {
            alphaAnimator.start();
        }
    }

    /**
     * Wraps a single alpha animator in a set so callers can chain it with playSequentially.
     */
    private AnimatorSet initAnimationOfAlpha(View focusBlockView, float start, float end, long duration,
            TimeInterpolator interpolator) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(focusBlockView, "alpha", start, end);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(interpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator);
        return animatorSet;
    }

    private int getSwitchDirection() {
        int direction;
        direction = isHorizontalSwitch ? (isToLower ? RIGHT_TO_LEFT : LEFT_TO_RIGHT) : (isToLower ? BOTTOM_TO_TOP
                : TOP_TO_BOTTOM);
        return direction;
    }

    /**
     * reset focusBlockView's property when display or hide it
     * 
     * @param focusBlockView
     *            for display and hide
     */
    public void resetFocusBlockViewData(View focusBlockView) {
        // Resets only one axis of the source margin; for example, RIGHT_TO_LEFT puts the left
        // margin at the screen width, so the next animation enters from the right edge.
        int direction = getSwitchDirection();
        switch (direction) {
        case LEFT_TO_RIGHT:
            rootFocusBlockViewMarginLeft = 0;
            break;
        case RIGHT_TO_LEFT:
            rootFocusBlockViewMarginLeft = defaultDisplay.widthPixels;
            break;
        case TOP_TO_BOTTOM:
            rootFocusBlockViewMarginTop = 0;
            break;
        case BOTTOM_TO_TOP:
            rootFocusBlockViewMarginTop = defaultDisplay.heightPixels;
            break;
        }
    }

    /** setter and getter */

    public boolean isSwitchFirstFragment() {
        return isSwitchFirstFragment;
    }

    /**
     * Passing true fades the block out and arms completeBlockAnimatorAfterSwitch for the next
     * animation end; false only clears the flag.
     */
    public void setSwitchFirstFragment(boolean isSwitchFirstFragment) {
        this.isSwitchFirstFragment = isSwitchFirstFragment;
        if (isSwitchFirstFragment) {
            setFocusBlockViewVisiblable(View.INVISIBLE);
            shouldReviseSwitchFragmentAnimator = true;
        }
    }

    public boolean isHorizontalSwitch() {
        return isHorizontalSwitch;
    }

    public void setHorizontalSwitch(boolean isHorizontalSwitch) {
        this.isHorizontalSwitch = isHorizontalSwitch;
    }

    public boolean isToLower() {
        return isToLower;
    }

    public void setToLower(boolean isToLower) {
        this.isToLower = isToLower;
    }

    public KKFocusAnimatorListener getGlobalListener() {
        return globalListener;
    }

    public void setGlobalListener(KKFocusAnimatorListener globalListener) {
        this.globalListener = globalListener;
    }

    private void makeFocusBlockViewGetFocus(TextView blockView) {
        if (debug)
            Log.d(TAG, "KKActivity.onKeyUp: BEFORE: Focus View without revise : " + getCurrentFocus());
        // Makes the block focusable so requestFocus can take focus away from the current view
        // during the animation.
        blockView.setFocusable(true);
        blockView.requestFocus();
    }

    /**
     * The view is used once, by the next key-driven animation end, and then cleared.
     */
    public void setTargetFocusViewByForse(View targetFocusViewByForse) {
        this.targetFocusViewByForse = targetFocusViewByForse;
    }

    /**
     * Value type for the margin ValueAnimator; the evaluator creates a new instance for each frame
     * rather than mutating one.
     */
    class KKActivityMargin {
        public int leftMargin;
        public int topMargin;

        public KKActivityMargin() {

        }

        public KKActivityMargin(int leftMargin, int topMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        @Override
        public String toString() {
            return "KKActivityMargin [leftMargin=" + leftMargin + ", topMargin=" + topMargin + "]";
        }

    }

    /**
     * Each callback receives the view the block is animating to, together with the animator. A
     * listener passed to a revise call replaces the global one for that animation.
     */
    public interface KKFocusAnimatorListener {
        /**
         * for focus block animation: register animator complete listener
         *
         * @param focusView
         * @param valueAnimator
         */
        public void onAnimationEnd(View focusView, Animator valueAnimator);

        /**
         * for focus block animation: register animator cancel listener
         *
         * @param focusView
         * @param valueAnimator
         */
        public void onAnimationCancel(View focusView, Animator valueAnimator);

        /**
         * for focus block animation: register animator repeat listener
         *
         * @param focusView
         * @param valueAnimator
         */
        public void onAnimationRepeat(View focusView, Animator valueAnimator);

        /**
         * for focus block animation: register animator start listener
         *
         * @param mFocusView
         * @param valueAnimator
         */
        public void onAnimationStart(View mFocusView, Animator valueAnimator);
    }
}
