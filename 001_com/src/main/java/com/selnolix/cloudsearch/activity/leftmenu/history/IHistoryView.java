/*
 * Callbacks a history screen gives its presenter: grouped results, an empty state, removal of one
 * entry or of all, and the Context the model loads with; it also handles focus changes.
 */
package com.selnolix.cloudsearch.activity.leftmenu.history;

import android.content.Context;
import android.view.View;

import com.selnolix.cloudsearch.bean.HistoryPlayInfo;

import java.util.List;
import java.util.Map;

public interface IHistoryView extends View.OnFocusChangeListener {
    void onHistoryRemoveAll();

    void onHistorysEmpty();

    void onHistorysRemove(HistoryPlayInfo consume);

    void onLoadHistorys(Map<String, List<HistoryPlayInfo>> infos);

    Context getContext();
}
