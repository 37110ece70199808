/*
 * A full-size focusable view that shows one guide image and takes its window container away when
 * dismissed. The two-argument constructor loads guideRes/guide.json once per process into a static
 * string. It looks up the guide code there to get an image file name under guideRes/, decodes that
 * image as the background, and registers a receiver for the home key. ENTER or BACK, or a home
 * press, removes the container from the window and unregisters the receiver; only the key path
 * calls the dismiss listener.
 */
package com.selnolix.cloudsearch.guidepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * 指定位置的导航页
 */
public class GuidePageView extends View implements View.OnKeyListener {

    // guide.json的内容存在静态变量里面,防止多次读文件
    private static String mMapJson = null;

    private static final String IMAGE_PATH = "guideRes/";

    private String mGuide;
    private Context mContext;

    private Guide.OnDismissListener mOnDismissListener;

    // 监听Home键，收到后关闭导航页
    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {

        String SYSTEM_REASON = "reason";

        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (SYSTEM_HOME_KEY.equals(reason)) {
                    // 点第一次home键的时候执行，点第二下不进入
                    setVisibility(GONE);
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    // The parent is the container Guide.show added to the window, so this removes
                    // the whole overlay, not just this view.
                    wm.removeView((FrameLayout) getParent());

                    mContext.unregisterReceiver(this);
                }
            }
        }
    };

    /**
     * Leaves mContext and mGuide unset and registers no receiver; only the two-argument
     * constructor loads an image and sets up dismissal.
     */
    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidePageView(Context context, String guide) {
        super(context);
        this.mContext = context;
        this.mGuide = guide;

        // 读取Json文件,内容保存至mMapJson
        readJsonFile();

        // 初始化设置
        initSetting();

        // 设置导航页图片
        setImage();

        // 收到home键
        mContext.registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 读取Json文件,内容保存至mMapJson
     */
    private void readJsonFile() {
        // If reading fails, the cache stays null and the next view tries again; a successful read
        // is reused by every later view, whatever guide it shows.
        if (mMapJson == null) {
            InputStream is;
            try {
                is = mContext.getAssets().open(IMAGE_PATH + "guide.json");
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                mMapJson = new String(buffer, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化设置
     */
    private void initSetting() {

        // 设置View的LayoutParams
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        // 设置该View可响应按键事件
        setFocusable(true);
        setClickable(true);
        setOnKeyListener(this);

        requestFocus();
    }

    /**
     * 设置导航页图片
     */
    private void setImage() {
        try {
            JSONObject jsonObject = JSON.parseObject(mMapJson);
            // Example: guide code "Simple" yields the name stored under that key in guide.json,
            // which is then opened as guideRes/ followed by that name.
            String imgName = jsonObject.getString(mGuide);
            String ENGLISH_PATH = IMAGE_PATH + imgName;
            InputStream is = mContext.getAssets().open(ENGLISH_PATH);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
            setBackgroundDrawable(bd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every key and action, so no key reaches views beneath while the guide has
     * focus; only a down press of ENTER or BACK dismisses it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // 确认键或返回键按下时关闭导航页
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            v.setVisibility(GONE);

            // 父控件为导航容器FrameLayout
            wm.removeView((FrameLayout) v.getParent());

            mContext.unregisterReceiver(mHomeKeyReceiver);

            if (null != mOnDismissListener) {
                mOnDismissListener.onDismiss(event);
            }

        }
        return true;
    }

    public void setOnDismissListener(Guide.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }


}
