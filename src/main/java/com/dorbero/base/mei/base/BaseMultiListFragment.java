package com.dorbero.base.mei.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;

/**
 * BaseListFragment for rows of several item types: Y() gives the RecyclerView, V() a
 * BaseMultiAdapter and c0() says whether the "no more" row shows after the last page.
 */
public abstract class BaseMultiListFragment<T extends MultiItemEntity> extends BaseListFragment<T> {

    public abstract RecyclerView Y();

    @Override
    public abstract BaseMultiAdapter<T> V();

    public boolean c0() {
        return true;
    }

    @Override
    public RecyclerView X() {
        return Y();
    }

    @Override
    public boolean b0() {
        return c0();
    }
}
