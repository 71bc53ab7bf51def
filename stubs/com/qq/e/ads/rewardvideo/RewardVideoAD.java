package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent GDT SDK's reward video. loadAD answers on the main thread with onADLoad
 * then onVideoCached; showAD plays no video: it goes through onADShow, onADExpose,
 * onVideoComplete, onReward (a "transId") and onADClose on the main thread. eCPM is a plain value.
 */
public class RewardVideoAD {
    public static final int ECPM = 100;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        MAIN.post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString().replace("-", ""));
            listener.onReward(reward);
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return ECPM;
    }

    /** 1 for a reward by play time, the stand-in's kind. */
    public int getRewardAdType() {
        return 1;
    }

    public void sendLossNotification(int price, int reason, String winAdnId) {
    }
}
