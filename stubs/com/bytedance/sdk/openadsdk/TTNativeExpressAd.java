package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the Pangle (CSJ) SDK's express (rendered) native ad: its view, and destroy. */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void destroy();
}
