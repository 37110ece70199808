/*
 * Callbacks the collection presenter calls on its view, plus the Context it needs to query the
 * store.
 */
package com.selnolix.cloudsearch.activity.leftmenu.collection;

import android.content.Context;

import com.selnolix.common.ResultInfo;

import java.util.Collection;

public interface ICollectionView {

    Context getContext();

    void onCollectionEmpty();

    void onLoadCollections(Collection<ResultInfo> collections);

    void onCollectionRemove(ResultInfo info);

    void onCollectionRemoveAll();
}
