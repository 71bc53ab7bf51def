package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the XPopup library: the callback a Builder attaches to a popup. Its hooks run in
 * the order onCreated (first show only), beforeShow, onShow, then onDismiss; onBackPressed returns
 * true to take the back press for itself.
 */
public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    boolean onBackPressed();
}
