/*
 * Shows the user's favourite videos in a six-column leanback grid fed by an ArrayObjectAdapter
 * with a VideoIconPresenter. CollectionViewPresenter loads them on every resume and answers
 * through the ICollectionView callbacks, which fill or empty the grid and drive the host
 * activity's video count, menu hint and clear button through IMenuListener. Key events handed to
 * dispatchKeyEvent switch the shared mode field between normal and delete; setMode pushes it to
 * the presenter, and onFocusChange reads it to swap icon marks. onAttach must find an
 * IMenuListener host before onCreateView runs, because that method and every callback use listener
 * without a null check.
 */
package com.selnolix.cloudsearch.activity.leftmenu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.collection.CollectionViewPresenter;
import com.selnolix.cloudsearch.activity.leftmenu.collection.ICollectionView;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIconPresenter;
import com.selnolix.cloudsearch.guidepage.Guide;
import com.selnolix.common.ResultInfo;

import java.util.Collection;

public class FavoriteFragment extends Fragment implements ICollectionView, View.OnFocusChangeListener {
    private CollectionViewPresenter mPresenter;
    /**
     * Set only in onAttach, and only when the host activity implements IMenuListener; otherwise it
     * stays null.
     */
    public IMenuListener listener;
    private VideoIconPresenter videoIconPresenter;
    private ArrayObjectAdapter mAdapter;

    private VerticalGridView mVideoContainer;
    private LinearLayout mMenuHint;
    private View focusView;
    private Button mClearButton;

    /** 标志收藏页面按下Menu键后的状态, 不同状态下response不同的事件*/
    private int mode = IStateControl.STATE_NORMAL;

    private View mEmptyFavoriteHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.collection_main, container, false);
        view.setVisibility(View.VISIBLE);

        mEmptyFavoriteHint = view.findViewById(R.id.collection_null);
        mVideoContainer = (VerticalGridView) view.findViewById(R.id.favorites);
        mVideoContainer.setNumColumns(6);
        videoIconPresenter = new VideoIconPresenter(getContext(), this.getClass().getSimpleName());
        // Icon focus changes come back to onFocusChange, which casts the view to VideoIcon.
        videoIconPresenter.setVideoIconFocusListener(this);
        mAdapter = new ArrayObjectAdapter(videoIconPresenter);
        mVideoContainer.setAdapter(new ItemBridgeAdapter(mAdapter));
        mVideoContainer.setGravity(Gravity.CENTER_VERTICAL);
        mVideoContainer.requestFocus();
        // 收藏由presenter在onResume中加载
        mPresenter = new CollectionViewPresenter(this);

        // Looked up in the activity's layout rather than this fragment's, so the activity's
        // content view must already hold these ids, or the fields are null.
        mMenuHint = (LinearLayout) getActivity().findViewById(R.id.menu_hint_layout);
        mClearButton = (Button) getActivity().findViewById(R.id.clearButton);
        // Uses listener, so the host must already have been attached as an IMenuListener.
        listener.setClearButtonText(getResources().getString(R.string.collection_clear_title));
        return view;
    }

    /** 宿主Activity实现了IMenuListener时将其作为监听器*/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof IMenuListener) {
            listener = (IMenuListener) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the grid is refilled whenever the fragment comes back to the
        // foreground.
        mPresenter.loadCollections();
    }

    @Override
    public Context getContext() {
        // Needs the fragment to be attached, since getActivity is null otherwise;
        // VideoIconPresenter is built with this application context.
        return this.getActivity().getApplicationContext();
    }

    @Override
    public void onLoadCollections(Collection<ResultInfo> collections) {
        mVideoContainer.setVisibility(View.VISIBLE);
        // Undoes the empty layout that an earlier load or removal may have left.
        mEmptyFavoriteHint.setVisibility(View.INVISIBLE);
        listener.setVideoCountVisible(View.VISIBLE);
        // Clearing first makes each load a full replacement: a load of 3 items after one of 5
        // leaves 3, not 8.
        mAdapter.clear();
        mAdapter.addAll(0, collections);

        // With 4 favourites loaded, the count shown is 4.
        listener.setVideoCount(mAdapter.size());
        if(mMenuHint.getVisibility() != View.VISIBLE) {
            listener.setMenuHintVisible(View.VISIBLE);
        }
        listener.setMenuHint(getString(R.string.collection_cancle_hint_text));
}

    @Override
    public void onCollectionEmpty() {
        if(mMenuHint.getVisibility() == View.VISIBLE) {
            listener.setMenuHintVisible(View.INVISIBLE);
        }
        listener.setClearButtonVisible(View.GONE);
        mEmptyFavoriteHint.setVisibility(View.VISIBLE);
        listener.setVideoCountVisible(View.INVISIBLE);
    }

    @Override
    public void onCollectionRemove(ResultInfo collection) {
        // ArrayObjectAdapter finds the item by equals; an item not in the list leaves the adapter
        // and the count unchanged.
        mAdapter.remove(collection);
        // Removing the only remaining favourite leaves size 0, so the empty layout is shown
        // instead of a count of 0.
        if(mAdapter.size() != 0) {
            listener.setVideoCount(mAdapter.size());
        } else {
            onCollectionEmpty();
        }
    }

    @Override
    public void onCollectionRemoveAll() {
        // onCollectionEmpty leaves the grid's visibility alone, so the grid is hidden here first.
        mVideoContainer.setVisibility(View.INVISIBLE);
        onCollectionEmpty();
        // Runs after onCollectionEmpty set GONE, so the button ends INVISIBLE and keeps its layout
        // space.
        listener.setClearButtonVisible(View.INVISIBLE);
        // Back in normal mode, a later Back is not consumed as leaving delete mode, and the icons
        // are redrawn in the normal state.
        mode = IStateControl.STATE_NORMAL;
        setMode(mode);

    }

    /**
     * 状态切换，切换为删除状态则显示删除按钮
     */
    private void setMode(int mode) {
        videoIconPresenter.setState(mode);
        // Rebinds every item so the presenter redraws each icon in the new state; with an empty
        // adapter nothing is rebound.
        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
    }

    /**
     * 从清除按钮请求焦点
     */
    public boolean requestFocusFromClearButton() {
        // Posting to the main looper runs the request after the current event is handled; the
        // selected position must have a laid-out view by then, because findViewByPosition returns
        // null otherwise.
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mVideoContainer.getLayoutManager().findViewByPosition(mVideoContainer.getSelectedPosition()).requestFocus();
            }
        });
        // Reports the request as handled before the posted runnable has run.
        return true;
    }

    /**
     * Deal key event.
     * @param event
     * @return if event is dealed
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts as handled; only the final else clears it, so keys this method ignores return
        // false.
        boolean isDeal = true;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        focusView = getActivity().getCurrentFocus();

        //焦点上方已没有可获焦的收藏时，焦点移到清除按钮
        // FocusFinder searches from a view inside the grid, so focus must be there.
        if(action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode
                && mVideoContainer.hasFocus()
                && FocusFinder.getInstance().findNextFocus(mVideoContainer, focusView, View.FOCUS_UP) == null) {
            mClearButton.requestFocus();
        } else if(action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MENU == keyCode) {
            // When pressing the menu key, it needs to switch the mode to delete mode.
            mode = IStateControl.STATE_DELETE;
            // Runs on every Menu press, even when already in delete mode, so the guide below is
            // shown again each time.
            setMode(mode);
            listener.setMenuHintVisible(View.GONE);
            listener.setClearButtonVisible(View.VISIBLE);
            collectionInterfaceTips();
        } else if(action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && IStateControl.STATE_DELETE == mode) {
            // Here needs to switch the mode to normal mode after pressing the menu key
            mode = IStateControl.STATE_NORMAL;
            // Back counts only in delete mode; in normal mode it reaches the else and is returned
            // unhandled.
            setMode(mode);
            listener.setClearButtonVisible(View.GONE);
            listener.setMenuHintVisible(View.VISIBLE);
        } else {
            isDeal = false;
        }
        return isDeal;
    }

    private void collectionInterfaceTips() {
        // The dismiss callback is empty, so closing the guide changes nothing in this fragment.
        Guide.getInstance().setGuide("Collection_Interface_Tips", new Guide.OnDismissListener() {
            @Override
            public void onDismiss(KeyEvent keyEvent) {

            }
        })
                .show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //判断是否进入删除状态模式  STATE_DELETE 1
        VideoIcon iconView = (VideoIcon) v;
        // In normal mode, focus changes leave icons untouched; in delete mode, the focused icon
        // shows its collection mark and an icon losing focus shows its before-delete mark again.
        if(IStateControl.STATE_DELETE == mode) {
            if(hasFocus) {
                iconView.setDeleteBeforeVisblity(View.INVISIBLE);
                iconView.setCollectionVisiblity(View.VISIBLE);
            } else {
                iconView.setCollectionVisiblity(View.INVISIBLE);
                iconView.setDeleteBeforeVisblity(View.VISIBLE);
            }
        }
    }
}
