package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item that tells a multi-type adapter which
 * row layout it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
