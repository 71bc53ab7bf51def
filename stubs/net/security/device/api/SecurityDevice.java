package net.security.device.api;

import android.content.Context;

/** Stand-in for the Aliyun device-security SDK: init is accepted; the listener, if any, hears success. */
public class SecurityDevice {
    public static final int CODE_SUCCESS = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public interface InitListener {
        void onInitFinish(int code);
    }

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, InitListener listener) {
        if (listener != null) {
            listener.onInitFinish(CODE_SUCCESS);
        }
    }
}
