package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GroMore mediation SDK's reward video. loadAd answers on the main thread with
 * onRewardVideoAdLoad then onRewardVideoCached; showRewardAd plays no video: on the main thread it
 * goes through onRewardedAdShow, onVideoComplete, onRewardVerify (custom data with a "transId")
 * and onRewardedAdClosed. No network is used.
 */
public class GMRewardAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        MAIN.post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener l = listener;
        if (!ready) {
            if (l != null) {
                MAIN.post(() -> l.onRewardedAdShowFail(new AdError(-1, "ad not ready")));
            }
            return;
        }
        ready = false;
        showEcpm = GMAdEcpmInfo.standIn(adUnitId);
        if (l == null) {
            return;
        }
        MAIN.post(() -> {
            l.onRewardedAdShow();
            l.onVideoComplete();
            Map<String, Object> customData = new HashMap<>();
            customData.put("transId", UUID.randomUUID().toString().replace("-", ""));
            l.onRewardVerify(new RewardItem(customData));
            l.onRewardedAdClosed();
        });
    }

    /** The network and eCPM of the ad that was shown; null until shown. */
    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
