package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI. Every platform counts as installed, and
 * getPlatformInfo answers its listener on the main thread with onStart, then onComplete carrying
 * a plain stand-in user (uid/openid, name, iconurl, gender, city). No platform app is opened.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, standInUser(platform));
        });
    }

    /** The stand-in user of a platform. */
    static Map<String, String> standInUser(SHARE_MEDIA platform) {
        String id = platform.name().toLowerCase() + "_standin_user";
        Map<String, String> user = new HashMap<>();
        user.put("uid", id);
        user.put("openid", id);
        user.put("name", "测试用户");
        user.put("iconurl", "");
        user.put("gender", "男");
        user.put("city", "北京");
        return user;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
