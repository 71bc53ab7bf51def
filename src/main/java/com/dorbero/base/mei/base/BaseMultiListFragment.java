package com.dorbero.base.mei.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;

/**
 * BaseListFragment for rows of several item types: getMultiListView() gives the RecyclerView,
 * createAdapter() a BaseMultiAdapter and showsNoMoreRowMulti() says whether the "no more" row
 * shows after the last page.
 */
public abstract class BaseMultiListFragment<T extends MultiItemEntity> extends BaseListFragment<T> {

    public abstract RecyclerView getMultiListView();

    @Override
    public abstract BaseMultiAdapter<T> createAdapter();

    public boolean showsNoMoreRowMulti() {
        return true;
    }

    @Override
    public RecyclerView getListView() {
        return getMultiListView();
    }

    @Override
    public boolean showsNoMoreRow() {
        return showsNoMoreRowMulti();
    }
}
