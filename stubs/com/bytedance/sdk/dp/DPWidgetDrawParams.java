package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's draw (full-screen video feed) widget params. */
public class DPWidgetDrawParams {
    public boolean hideClose;
    public IDPDrawListener listener;
    public IDPAdListener adListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    /**
     * The close-click listener is dropped here; the SDK calls it when its close button is tapped.
     */
    public DPWidgetDrawParams hideClose(boolean hide, android.view.View.OnClickListener closeListener) {
        this.hideClose = hide;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener adListener) {
        this.adListener = adListener;
        return this;
    }
}
