package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for the XPopup library: the options an XPopup.Builder gives the popup it shows.
 */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    public boolean isRequestFocus = true;
    public XPopupCallback xPopupCallback;
}
