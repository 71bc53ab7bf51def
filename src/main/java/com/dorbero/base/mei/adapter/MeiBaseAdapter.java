package com.dorbero.base.mei.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Adapter of the list fragments: one row layout, rows bound in convert(holder, item).
 */
public abstract class MeiBaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MeiBaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public MeiBaseAdapter(@Nullable List<T> data) {
        super(data);
    }
}
