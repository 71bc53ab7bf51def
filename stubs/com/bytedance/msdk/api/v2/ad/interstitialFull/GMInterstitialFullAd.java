package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * Stand-in for the GroMore mediation SDK's full-screen interstitial. loadAd answers on the main
 * thread with onInterstitialFullAdLoad then onInterstitialFullCached; showAd goes through
 * onInterstitialFullShow, onVideoComplete and onInterstitialFullClosed on the main thread.
 */
public class GMInterstitialFullAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        MAIN.post(() -> {
            ready = true;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener l = listener;
        if (!ready) {
            if (l != null) {
                MAIN.post(() -> l.onInterstitialFullShowFail(new AdError(-1, "ad not ready")));
            }
            return;
        }
        ready = false;
        showEcpm = GMAdEcpmInfo.standIn(adUnitId);
        if (l == null) {
            return;
        }
        MAIN.post(() -> {
            l.onInterstitialFullShow();
            l.onVideoComplete();
            l.onInterstitialFullClosed();
        });
    }

    /** The network and eCPM of the ad that was shown; null until shown. */
    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
