/*
 * Turns rewarded-video events on the H5 activity into a string flag for its page. A reward result
 * sends "true" and a playback error sends "false". Clicks and completion are ignored, so only
 * those two events reach the page.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.H5Activity;

import ad.reward.RewardAdListener;

/**
 * H5Activity视频广告回调
 * 专门处理Activity页面中的激励视频广告
 */
public class H5ActivityVideoAdCallback implements RewardAdListener {
    public final H5Activity activity;
    
    public H5ActivityVideoAdCallback(H5Activity activity) {
        this.activity = activity;
    }
    
    /**
     * The type and result arguments are not read, so every reward result is reported as "true".
     */
    @Override
    public void onRewardResult(String type, String result) {
        // 广告观看成功，通知H5页面广告观看结果
        H5Activity.notifyRewardResult(activity, "true");
    }
    
    @Override
    public void onVideoError() {
        // 广告播放失败，通知H5页面广告观看结果
        H5Activity.notifyRewardResult(activity, "false");
    }
    
    @Override
    public void onAdClick() {
        // 广告点击 - Activity页面不处理
    }
    
    @Override
    public void onVideoComplete() {
        // 视频播放完成 - Activity页面不处理
    }
}
