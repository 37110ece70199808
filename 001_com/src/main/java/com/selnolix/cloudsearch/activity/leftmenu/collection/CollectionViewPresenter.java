/*
 * Presenter linking an ICollectionView to CollectionViewModel. Its constructor registers it as a
 * CollectionHelper observer, so single removals and clear-all events from the store reach the
 * view; inserts are ignored. loadCollections reports an empty result through onCollectionEmpty and
 * otherwise passes the list to onLoadCollections.
 */
package com.selnolix.cloudsearch.activity.leftmenu.collection;

import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.common.ResultInfo;

import java.util.List;

public class CollectionViewPresenter implements CollectionHelper.ICollectionObserver {

    private ICollectionView mView;
    private CollectionViewModel mModel;

    public CollectionViewPresenter(ICollectionView view) {
        mView = view;
        mModel = new CollectionViewModel();
        mModel.registObserver(this);
    }

    public void loadCollections() {
        List<ResultInfo> list = mModel.loadCollections(mView.getContext());
        if (list.isEmpty()) {
            mView.onCollectionEmpty();
        } else {
            mView.onLoadCollections(list);
        }
    }

    @Override
    public void onPostInsert(ResultInfo resultInfo) {

    }

    @Override
    public void onPostRemove(ResultInfo resultInfo) {
        mView.onCollectionRemove(resultInfo);
    }

    @Override
    public void removeAll() {
        mView.onCollectionRemoveAll();
    }
}
