package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the XPopup library: receives the text of an input popup when it is confirmed.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
