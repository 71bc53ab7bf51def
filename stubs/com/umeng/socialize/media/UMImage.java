package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK's image (a url or a drawable resource id). */
public class UMImage {
    public final String url;
    public final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
