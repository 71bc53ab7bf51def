/*
 * Turns rewarded-video events on the turntable page into a string flag for the page. A reward
 * result sends "true" and a playback error sends "false". Clicks and completion are ignored, so
 * only those two events reach the page.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.TurntableFragment;

import ad.reward.RewardAdListener;

/**
 * 转盘页面视频广告回调
 * 专门处理转盘页面中的激励视频广告
 */
public class TurntableVideoAdCallback implements RewardAdListener {
    public final TurntableFragment.JsBridge host;
    
    public TurntableVideoAdCallback(TurntableFragment.JsBridge host) {
        this.host = host;
    }
    
    /**
     * The type and result arguments are not read, so every reward result is reported as "true".
     */
    @Override
    public void onRewardResult(String type, String result) {
        // 广告观看成功，通知H5页面广告观看结果
        TurntableFragment.notifyRewardedAdvertResult(host.fragment, "true");
    }
    
    @Override
    public void onVideoError() {
        // 广告播放失败，通知H5页面广告观看结果
        TurntableFragment.notifyRewardedAdvertResult(host.fragment, "false");
    }
    
    @Override
    public void onAdClick() {
        // 广告点击 - 转盘页面不处理
    }
    
    @Override
    public void onVideoComplete() {
        // 视频播放完成 - 转盘页面不处理
    }
}
