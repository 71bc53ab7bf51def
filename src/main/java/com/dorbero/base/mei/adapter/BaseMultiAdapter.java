package com.dorbero.base.mei.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows pick their layout by item type (addItemType(type, layout) for each type);
 * subclasses bind the rows in convert.
 */
public class BaseMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseMultiAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, T item) {
    }
}
