/*
 * Keeps one shared instance that holds the application context passed to init.
 */
package com.aliyun.apsara.alivclittlevideo.net;

import android.content.Context;

/**
 * 小视频模块的网络管理，init时记下应用的context
 */
public class LittleHttpManager {

    private static final LittleHttpManager INSTANCE = new LittleHttpManager();
    private Context context;

    public static LittleHttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context keeps a passed-in activity from being held by the
        // singleton.
        this.context = context.getApplicationContext();
    }
}
