package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the XPopup library: told which entry of a list popup was picked.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
