/*
 * Shared click and key handling for VideoIcon tiles, kept apart from the view. A normal click logs
 * analytics events, may switch the tile to a better source and launches playback. A delete click
 * removes the tile's entry from history or favourites, depending on which fragment owns it. Key
 * handling maps MENU, ENTER and BACK onto the tile's collection overlay.
 */
package com.selnolix.cloudsearch.customerview.videoicon;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selnolix.cloudsearch.activity.leftmenu.FavoriteFragment;
import com.selnolix.cloudsearch.activity.leftmenu.HistoryFragment;
import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;
import com.selnolix.cloudsearch.tools.Const;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.ResultInfo;
import com.umeng.analytics.MobclickAgent;

public class IconViewHelper {
    public void onClickListenerNormal(Context context, VideoIcon videoIcon, ResultInfo resultInfo) {

        MobclickAgent.onEvent(context, "WebTV", Const.UMeng.webTVMap(videoIcon.getTitle()));
        // 友盟视频源标签
        MobclickAgent.onEvent(context, "VideoSource", Const.UMeng.eventMap(videoIcon.getVideoSource()));
        // A source found by title overwrites the source and profile stored in the tile's
        // ResultInfo before launch; with none found, the tile's own values are used.
        ResultInfo info = SourceController.getInstance().getSuitableSourceAction(
                videoIcon.getTitle());
        if (info != null) {
            videoIcon.setVideoSource(info.getVideoSource());
            videoIcon.setPosProfile(info.getPosprofile());
        }
        videoIcon.startAPK(videoIcon.getVideoSource(), videoIcon.getPosProfile());
        // Records the resultInfo argument, not the tile's info, after the launch.
        Utility.saveUserDataVideo(context, resultInfo);

    }

    public void onClickListenerDelete(Context context, VideoIcon videoIcon, String className) {
        CollectionHelper collectionHelper = CollectionHelper.getInstance();
        HistoryPlayHelper historyPlayHelper = HistoryPlayHelper.getInstance();

        // The owning fragment is chosen by simple class name; any other name does nothing and
        // shows no toast.
        if (className.equals(HistoryFragment.class.getSimpleName())) {

            boolean bool = historyPlayHelper.delete(context,
                    historyPlayHelper.convertToHistoryInfo(context, videoIcon.getInfo()));
            if (bool) {
                Toast.makeText(context, "成功删除对应浏览记录！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "删除对应浏览记录失败！", Toast.LENGTH_SHORT).show();
            }
        } else if (className.equals(FavoriteFragment.class.getSimpleName())) {
            boolean bool = collectionHelper.delete(context, videoIcon.getInfo());
            if (bool) {
                Toast.makeText(context, "成功删除对应收藏！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "删除对应收藏失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean onKeyListener(int keyCode, KeyEvent event, VideoIcon videoIcon) {
        // Only ACTION_DOWN is handled. MENU is always consumed and opens the overlay. ENTER and
        // BACK are consumed only while the overlay is visible, and either toggle the collection or
        // hide the overlay. Every other key returns false for the caller to handle.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            videoIcon.onMenuDown();
            return true;
        }

        // ok down
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
                && videoIcon.getCollectionVisiblity() == View.VISIBLE) {
            videoIcon.onEnterDown();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && videoIcon.getCollectionVisiblity() == View.VISIBLE) {
            videoIcon.setCollectionVisiblity(View.INVISIBLE);
            return true;
        }
        return false;
    }

}
