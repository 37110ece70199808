/*
 * Thin model over the HistoryPlayHelper singleton. It forwards observer registration, returns the
 * date-grouped map from formatData for display, and clears the whole history through deleteAll,
 * dropping its boolean result.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.content.Context;

import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;

import java.util.List;
import java.util.Map;

public class HistoryViewModel {

    private HistoryPlayHelper mDB;

    public HistoryViewModel() {
        mDB = HistoryPlayHelper.getInstance();
    }

    public void registObserver(HistoryPlayHelper.IHistoryObserver observer) {
        mDB.registObserver(observer);
    }

    public Map<String, List<HistoryPlayInfo>> loadHistroys(Context context) {
        return mDB.formatData(context);
    }

    public void clearAll(Context context) {
        mDB.deleteAll(context);
    }
}
