/*
 * Turns rewarded-video events on the H5 fragment into a string flag for its page. A reward result
 * sends "true" and a playback error sends "false". Clicks and completion are ignored, so only
 * those two events reach the page.
 */
package app.ui.callbacks;

import com.velvarix.leduobao.ui.custom.H5Fragment2;

import ad.reward.RewardAdListener;

/**
 * H5页面视频广告回调
 * 专门处理H5页面中的激励视频广告
 */
public class H5VideoAdCallback implements RewardAdListener {
    public final H5Fragment2.FragmentRef host;
    
    public H5VideoAdCallback(H5Fragment2.FragmentRef host) {
        this.host = host;
    }
    
    /**
     * The type and result arguments are not read, so every reward result is reported as "true".
     */
    @Override
    public void onRewardResult(String type, String result) {
        // 广告观看成功，通知H5页面广告观看结果
        H5Fragment2.notifyRewardResultStatic(host.fragment, "true");
    }
    
    @Override
    public void onVideoError() {
        // 广告播放失败，通知H5页面广告观看结果
        H5Fragment2.notifyRewardResultStatic(host.fragment, "false");
    }
    
    @Override
    public void onAdClick() {
        // 广告点击 - H5页面不处理
    }
    
    @Override
    public void onVideoComplete() {
        // 视频播放完成 - H5页面不处理
    }
}
