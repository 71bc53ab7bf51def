package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

/**
 * Stand-in for the GroMore mediation SDK's express native ad. Its express view is a plain
 * TextView saying "广告" of the slot's size. render() renders it once: onRenderSuccess is posted on
 * the main thread; onAdShow follows when the view is attached, onAdClick when it is tapped.
 */
public class GMNativeAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final TextView expressView;
    private GMNativeExpressAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private boolean rendered;

    GMNativeAd(Activity activity, String adUnitId, int width, int height) {
        this.adUnitId = adUnitId;
        expressView = new TextView(activity);
        expressView.setText("广告");
        expressView.setGravity(Gravity.CENTER);
        expressView.setBackgroundColor(Color.LTGRAY);
        expressView.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (showEcpm == null) {
                    showEcpm = GMAdEcpmInfo.standIn(GMNativeAd.this.adUnitId);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        expressView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub always returns false, so no dislike dialog is offered, while the GroMore SDK
     * reports whether the network's ad has one.
     */
    public boolean hasDislike() {
        return false;
    }

    /**
     * This stub ignores the callback, so it is never called, while the GroMore SDK keeps it for
     * its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;
        MAIN.post(() -> {
            if (listener != null) {
                ViewGroup.LayoutParams lp = expressView.getLayoutParams();
                listener.onRenderSuccess(lp.width, lp.height);
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    /** The network and eCPM of the ad; null until shown. */
    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) expressView.getParent();
        if (parent != null) {
            parent.removeView(expressView);
        }
    }
}
