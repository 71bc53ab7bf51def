package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * Stand-in for the GroMore mediation SDK's splash ad. loadAd answers onSplashAdLoadSuccess on the
 * main thread; showAd puts a plain TextView saying "广告" in the container, reports onAdShow, and
 * after SHOW_MILLIS reports onAdDismiss (a tap on the view reports onAdClicked).
 */
public class GMSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private Runnable dismiss;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo networkRequestInfo, final GMSplashAdLoadCallback callback) {
        MAIN.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showEcpm = GMAdEcpmInfo.standIn(adUnitId);
        if (listener != null) {
            listener.onAdShow();
        }
        dismiss = () -> {
            dismiss = null;
            if (listener != null) {
                listener.onAdDismiss();
            }
        };
        MAIN.postDelayed(dismiss, SHOW_MILLIS);
    }

    /** The network and eCPM of the ad that was shown; null until shown. */
    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

}
