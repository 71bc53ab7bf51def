/*
 * Passes an ad view loaded for a reward dialog straight to that dialog for display. A failed load
 * leaves the dialog as it is.
 */
package app.dialog.callbacks;

import android.view.View;

import com.velvarix.leduobao.ui.dialog.RewardDialog;

import ad.reward.AdViewListener;

/**
 * 奖励广告回调
 * 处理奖励广告的加载结果
 */
public class RewardAdCallback implements AdViewListener {
    public final RewardDialog dialog;
    
    public RewardAdCallback(RewardDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onViewLoaded(View view) {
        dialog.showAd(view);
    }
    
    @Override
    public void onError() {
        // 广告加载失败，不处理
    }
}
