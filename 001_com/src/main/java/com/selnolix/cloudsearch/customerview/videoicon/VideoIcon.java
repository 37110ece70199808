/*
 * Concrete video tile that adds favourite handling and app launching to IconView. At construction
 * it registers with the collection and history helpers, so inserts and removals made elsewhere
 * update its favourite hint when the ResultInfo matches by equals. The history callbacks do
 * nothing. MENU shows the overlay with a label matching the collected state, and ENTER then adds
 * or removes the favourite. setState switches between normal and edit layouts for the history and
 * favourite pages.
 */
package com.selnolix.cloudsearch.customerview.videoicon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.leftmenu.FavoriteFragment;
import com.selnolix.cloudsearch.activity.leftmenu.HistoryFragment;
import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.config.Config;
import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;
import com.selnolix.cloudsearch.tools.SearchToast;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.ResultInfo;

public class VideoIcon extends IconView implements CollectionHelper.ICollectionObserver,
        HistoryPlayHelper.IHistoryObserver {

    private static final String MARKET_PACKAGE_NAME = "com.selnolix.market.main";
    private static final String MARKET_CLASS_NAME = "com.selnolix.market.main.Main";
    private static final String APP_PACKAGE_NAME = "PACKAGENAME";
    private static final String APP_ID = "APPID";

    public VideoIcon(Context context, AttributeSet attrs, String className) {
        super(context, attrs, className);

        CollectionHelper.getInstance().registObserver(this);
        HistoryPlayHelper.getInstance().registObserver(this);
    }

    /**
     * The label is chosen before the overlay is shown: collected tiles offer cancel, others offer
     * collect.
     */
    public void onMenuDown() {
        if (isCollected()) {
            setHasCollected();
        } else {
            setNotCollected();
        }
        setCollectionVisiblity(View.VISIBLE);
    }

    public void onEnterDown() {
        setCollectionVisiblity(View.GONE);
        CollectionHelper db = CollectionHelper.getInstance();
        // Adding checks the collection limit first; when the limit is reached a toast is shown and
        // nothing is inserted. Only a successful insert marks the tile collected. A failed delete
        // changes nothing and shows no toast.
        if (!isCollected()) {
            if (db.isCollectionMax(getContext())) {
                SearchToast.show(getContext(), getResources().getString(R.string.collection_count));
            } else {
                // As in IconViewHelper, a suitable source found by title replaces the tile's
                // source and profile; otherwise the tile's own are stored.
                ResultInfo info = SourceController.getInstance().getSuitableSourceAction(getTitle());
                if (info != null) {
                    setVideoSource(info.getVideoSource());
                    setPosProfile(info.getPosprofile());
                }

                boolean ret = db.insert(getContext(), getInfo());
                if (!ret) {
                    SearchToast.show(getContext(), getResources()
                            .getString(R.string.can_not_add_collection));
                } else {
                    setCollected(true);
                    SearchToast.show(
                            getContext(),
                            String.format(getResources().getString(R.string.add_collection),
                                    getTitle()));
                }
            }
        } else {
            boolean ret = db.delete(getContext(), getInfo());
            if (ret) {
                setCollected(false);
                SearchToast.show(
                        getContext(),
                        String.format(getResources()
                                .getString(R.string.cancel_collection_success), getTitle()));
            }
        }
    }

    /**
     * When the source's app is installed it is started with the profile. Otherwise a toast is
     * shown and the market activity is opened, with the source's support id as APPID and an empty
     * PACKAGENAME.
     */
    public void startAPK(String sourceName, String posprofile) {
        if (Utility.isAPKExist(this.getContext(), sourceName)) {
            SourceController.getInstance().getSource(sourceName).startApk(posprofile);
        } else {
            Toast.makeText(getContext(), "本机未安装该视频的应用支持，请在应用商城中安装", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString(APP_ID, "" + Config.getInstance().getSupportId(sourceName));
            bd.putString(APP_PACKAGE_NAME, "");
            intent.putExtras(bd); // 添加对应id

            intent.setClassName(MARKET_PACKAGE_NAME, MARKET_CLASS_NAME);
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void refresh() {
        // Syncs the hint icon with the stored collection each time data is set.
        if (CollectionHelper.getInstance().isCollected(getContext(), getInfo())) {
            setCollected(true);
        } else {
            setCollected(false);
        }
    }

    @Override
    public void onPostInsert(ResultInfo resultInfo) {
        if (resultInfo.equals(getInfo())) {
            setCollected(true);
        }
    }

    @Override
    public void onPostRemove(ResultInfo resultInfo) {
        if (resultInfo.equals(getInfo())) {
            setCollected(false);
        }

    }

    @Override
    public void onPostRemove(HistoryPlayInfo historyPlayInfo) {

    }

    @Override
    public void removeAll() {

    }

    // 设置当前item的状态
    @Override
    public void setState(int stateIn) {
        super.setState(stateIn);

        // State 1 is edit mode; values other than 0 and 1 are only stored.
        if (1 == stateIn) {
            if (mClassName.equals(HistoryFragment.class.getSimpleName())) {
                if (this.hasFocus()) {
                    // Order matters because the overlays share the bottom poster. Hiding
                    // delete-before first and then showing delete leaves it visible; the reverse
                    // order would hide it. Focus changes in state 1 do not redo this swap, so it
                    // updates only when setState runs again.
                    setDeleteBeforeVisblity(View.INVISIBLE);
                    setDeleteVisblity(View.VISIBLE);
                } else {
                    setDeleteVisblity(View.INVISIBLE);
                    setDeleteBeforeVisblity(View.VISIBLE);
                }
            }

            if (mClassName.equals(FavoriteFragment.class.getSimpleName())) {
                // The favourite page's overlay always offers cancel, whatever the tile's collected
                // flag.
                setHasCollected();
                if (this.hasFocus()) {
                    setDeleteBeforeVisblity(View.INVISIBLE);
                    setCollectionVisiblity(View.VISIBLE);
                } else {
                    setCollectionVisiblity(View.INVISIBLE);
                    setDeleteBeforeVisblity(View.VISIBLE);
                }
            }
        } else if (0 == stateIn) {
            // Normal mode hides every overlay, including the bottom poster shared by all three.
            setDeleteVisblity(View.INVISIBLE);
            setCollectionVisiblity(View.INVISIBLE);
            setDeleteBeforeVisblity(View.INVISIBLE);
        }
    }

}
