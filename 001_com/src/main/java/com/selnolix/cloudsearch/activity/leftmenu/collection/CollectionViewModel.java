/*
 * Thin model that gives the collection presenter access to the shared CollectionHelper singleton.
 * Observer registration passes straight through, and loadCollections returns the query result,
 * which the presenter treats as never null.
 */
package com.selnolix.cloudsearch.activity.leftmenu.collection;

import android.content.Context;
import androidx.annotation.NonNull;

import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.common.ResultInfo;

import java.util.List;

public class CollectionViewModel {

    private CollectionHelper mDB;

    public CollectionViewModel() {
        mDB = CollectionHelper.getInstance();
    }

    public void registObserver(CollectionHelper.ICollectionObserver observer) {
        mDB.registObserver(observer);
    }

    @NonNull
    public List<ResultInfo> loadCollections(Context context) {
        return mDB.query(context);
    }
}
