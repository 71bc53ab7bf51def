/*
 * One shared instance that keeps the application context from init, so the singleton does not hold
 * an activity.
 */
package com.aliyun.apsara.alivclittlevideo.view.mine;

import android.content.Context;

/**
 * 小视频模块的用户管理，init时记下应用的context
 */
public class AlivcLittleUserManager {

    private static final AlivcLittleUserManager INSTANCE = new AlivcLittleUserManager();
    private Context context;

    public static AlivcLittleUserManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
