package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu mobads SDK's reward video. load answers onAdLoaded and
 * onVideoDownloadSuccess on the main thread; show plays no video: it goes through onAdShow,
 * playCompletion, onRewardVerify(true) and onAdClose on the main thread. The eCPM level is a plain value.
 */
public class RewardVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RewardVideoAdListener listener;
    private boolean loaded;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUseRewardCountdown(boolean use) {
    }

    public void load() {
        MAIN.post(() -> {
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MAIN.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }

    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String ecpmLevel) {
    }
}
