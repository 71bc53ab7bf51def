package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Pangle content SDK entry point: init reports success on the main thread; factory makes stand-in widgets. */
public class DPSdk {
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory();

    public static void init(Context context, String settingFileName, final DPSdkConfig config) {
        if (config != null && config.initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.initListener.onInitComplete(true));
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
