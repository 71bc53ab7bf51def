/*
 * Only a few Builder options and popup kinds are here; the library's Builder has many more.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for the XPopup library's entry point. A Builder collects the options, then one of the
 * as* methods hands them to a popup, which the caller shows with show().
 */
public class XPopup {

    /** Sets how long every popup takes to appear and to leave, in ms. */
    public static void setAnimationDuration(int duration) {
        BasePopupView.animationDuration = duration;
    }

    public static class Builder {
        public final Context context;
        public final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpen) {
            popupInfo.autoOpenSoftInput = autoOpen;
            return this;
        }

        public Builder isRequestFocus(boolean requestFocus) {
            popupInfo.isRequestFocus = requestFocus;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /** A spinner that only code dismisses or the back key closes. */
        public LoadingPopupView asLoading() {
            popupInfo.dismissOnTouchOutside = false;
            LoadingPopupView popupView = new LoadingPopupView(context);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BottomListPopupView asBottomList(String title, String[] data, OnSelectListener listener) {
            return asBottomList(title, data, null, -1, listener);
        }

        public BottomListPopupView asBottomList(String title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener listener) {
            BottomListPopupView popupView = new BottomListPopupView(context, title, data, iconIds, checkedPosition, listener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public InputConfirmPopupView asInputConfirm(String title, String content, String inputContent, String hint,
                                                    OnInputConfirmListener listener) {
            InputConfirmPopupView popupView = new InputConfirmPopupView(context, title, content, inputContent, hint, listener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
