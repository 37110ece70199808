/*
 * Presenter between a history view and HistoryViewModel. The constructor registers it as the
 * model's observer, so removal events from the model arrive through onPostRemove and removeAll and
 * go straight on to the view. loadHistroys fetches history grouped under string keys, logs each
 * group, and then picks either the empty callback or the loaded callback.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.util.Log;

import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;

import java.util.List;
import java.util.Map;

public class HistoryViewPresenter implements HistoryPlayHelper.IHistoryObserver {
    IHistoryView mView;
    HistoryViewModel mModel;

    public HistoryViewPresenter(IHistoryView view) {
        mView = view;
        mModel = new HistoryViewModel();
        mModel.registObserver(this);
    }

    public void loadHistroys() {
        Map<String, List<HistoryPlayInfo>> infos = mModel.loadHistroys(mView.getContext());
        for (Map.Entry<String,List<HistoryPlayInfo>> one : infos.entrySet()) {
            Log.d("janedoe", "key =" + one.getKey() + " value = " + String.valueOf(one.getValue()));
        }

        // The empty callback is picked when the helper's size equals the number of keys in the
        // map; for example, a size of 0 with an empty map gives onHistorysEmpty.
        if (HistoryPlayHelper.getInstance().getSize() == infos.size()) {
            mView.onHistorysEmpty();
        } else {
            mView.onLoadHistorys(infos);
        }
    }

    public void clearAll() {
        mModel.clearAll(mView.getContext());
    }

    @Override
    public void onPostRemove(HistoryPlayInfo consume) {
        mView.onHistorysRemove(consume);
    }

    @Override
    public void removeAll() {
        mView.onHistoryRemoveAll();
    }
}
