/*
 * Turns rewarded-video events on the game welfare page into a string flag for the page. A reward
 * result sends "true" and a playback error sends "false". Clicks and completion are ignored, so
 * only those two events reach the page.
 */
package app.game.callbacks;

import com.velvarix.leduobao.ui.game.GameWelfareFragment;

import ad.reward.RewardAdListener;

/**
 * 游戏页面视频广告回调
 * 专门处理游戏页面中的激励视频广告
 */
public class GameVideoAdCallback implements RewardAdListener {
    public final GameWelfareFragment.JsBridge host;
    
    public GameVideoAdCallback(GameWelfareFragment.JsBridge host) {
        this.host = host;
    }
    
    /**
     * The type and result arguments are not read, so every reward result is reported as "true".
     */
    @Override
    public void onRewardResult(String type, String result) {
        // 广告观看成功，通知H5页面广告观看结果
        GameWelfareFragment.triggerRewardResult(host.fragment, "true");
    }
    
    @Override
    public void onVideoError() {
        // 广告播放失败，通知H5页面广告观看结果
        GameWelfareFragment.triggerRewardResult(host.fragment, "false");
    }
    
    @Override
    public void onAdClick() {
        // 广告点击 - 游戏页面不处理
    }
    
    @Override
    public void onVideoComplete() {
        // 视频播放完成 - 游戏页面不处理
    }
}
