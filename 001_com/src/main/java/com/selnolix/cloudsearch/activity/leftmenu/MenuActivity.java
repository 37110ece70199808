/*
 * Hosts either the favorites list or the play-history list in one container, chosen by the int
 * extra "button" of the starting intent (0 favorites, 1 history), and keeps that choice in flag.
 * Every key event goes to the fragment on screen before the default dispatch. The clear button
 * opens a confirm dialog that deletes the matching store through CollectionHelper or
 * HistoryPlayHelper. The IMenuListener setters let callers update the header's hint, clear button
 * and video count. flag must match the committed fragment, because key routing and the dialog both
 * branch on it.
 */
package com.selnolix.cloudsearch.activity.leftmenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolix.android.kkui.lib.KKDialog;
import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;

public class MenuActivity extends Activity implements View.OnClickListener, IMenuListener {

    /**
     * Both fragments are created in onCreate, though only one is committed; dispatchKeyEvent and
     * the clear dialog pick between them by flag.
     */
    private FavoriteFragment favoriteFragment;
    private HistoryFragment historyFragment;

    private int flag; // 0:Favorite 1:History
    private Button mClearButton;
    private TextView mTitle;
    private TextView mVideoCount;
    private TextView mMenuHint;
    private LinearLayout mMenuHintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        mTitle = (TextView) findViewById(R.id.titleName);
        mClearButton = (Button) findViewById(R.id.clearButton);
        mVideoCount = (TextView) findViewById(R.id.video_count);
        // Shown by default; setVideoCountVisible can hide it later.
        mVideoCount.setVisibility(View.VISIBLE);
        mMenuHint = (TextView) findViewById(R.id.menu_hint);
        mMenuHintLayout = (LinearLayout) findViewById(R.id.menu_hint_layout);

        favoriteFragment = new FavoriteFragment();
        historyFragment = new HistoryFragment();

        Intent intent = getIntent();

        // getIntExtra falls back to 0, so an intent without the extra opens favorites. Favorites
        // keep the layout's default title, while history puts in the history_record string.
        if (intent.getIntExtra("button", 0) == 0) {
            flag = 0;
            mClearButton.setOnClickListener(this);
            // replace rather than add, so the container holds only this fragment.
            getFragmentManager().beginTransaction().replace(R.id.fragment_main_container, favoriteFragment).commit();
        } else if (intent.getIntExtra("button", 0) == 1) {
            flag = 1;
            mTitle.setText(getResources().getString(R.string.history_record));
            mClearButton.setOnClickListener(this);
            getFragmentManager().beginTransaction().replace(R.id.fragment_main_container, historyFragment).commit();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean normal = false;
        int actionFlag = event.getAction();
        int keyCode = event.getKeyCode();

        // A DPAD_DOWN press while the clear button has focus first asks the fragment on screen to
        // take focus away from the button.
        if ((mClearButton.hasFocus()) &&
                (actionFlag == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)) {
            if (flag == 0) {
                normal = favoriteFragment.requestFocusFromClearButton();
            } else if (1 == flag) {
                normal = historyFragment.requestFocusFromClearButton();
            }
        }

        // The fragment still receives every event afterwards, and its result overwrites the one
        // from the focus request. So only the fragment's own dispatch decides whether the event
        // counts as consumed; false falls back to the Activity's default handling.
        if (flag == 0) {
            normal = favoriteFragment.dispatchKeyEvent(event);
        } else if (1 == flag) {
            normal = historyFragment.dispatchKeyEvent(event);
        }

        return normal ? true : super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearButton: {

                // The title and message follow flag; any value other than 0 takes the history
                // texts.
                KKDialog.Builder builder = new KKDialog.Builder(this);

                if (flag == 0) {
                    builder.setTitle(R.string.collection_clear_title);
                    builder.setMessage(R.string.collection_clear_message);
                } else {
                    builder.setTitle(R.string.history_clear_title);
                    builder.setMessage(R.string.history_clear_message);
                }

                // The positive button deletes every row of the matching store using the
                // application context and reports the boolean result in a short toast. The
                // negative button has no listener, so it only closes the dialog.
                if (flag == 0) {
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean success = CollectionHelper.getInstance().deleteAll(getApplicationContext());
                            if(success) {
                                Toast.makeText(getApplicationContext(), "成功清空所有收藏！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "未能清空所有收藏！", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean success = HistoryPlayHelper.getInstance().deleteAll(getApplicationContext());
                            if(success) {
                                Toast.makeText(getApplicationContext(), "成功清空所有浏览记录！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "未能清空所有浏览记录！", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setMenuHint(String menuHint) {
        // Concatenating with an empty string turns a null hint into the text "null" instead of
        // passing null to setText.
        mMenuHint.setText("" + menuHint);
    }

    @Override
    public void setMenuHintVisible(int visibility) {
        mMenuHintLayout.setVisibility(visibility);
    }

    @Override
    public void setClearButtonText(String text) {
        mClearButton.setText(text);
    }

    @Override
    public void setClearButtonVisible(int visibility) {
        mClearButton.setVisibility(visibility);
    }

    @Override
    public void setVideoCount(int count) {
        // The count is wrapped in parentheses, so 12 shows as "(12)".
        mVideoCount.setText("(" + count + ")");
    }

    @Override
    public void setVideoCountVisible(int visibility) {
        mVideoCount.setVisibility(visibility);
    }
}
