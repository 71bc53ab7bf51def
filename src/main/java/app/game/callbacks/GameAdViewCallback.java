/*
 * Routes an ad-view load result on the game welfare page to that page's reward popup. A loaded
 * view is shown in the popup, and a failure hides the popup's ad container. Both paths are posted
 * 400 ms later on the page's WebView queue, and both are skipped if no popup exists when they run.
 */
package app.game.callbacks;

import android.view.View;

import com.velvarix.leduobao.ui.game.GameWelfareFragment;

import ad.reward.AdViewListener;

/**
 * 游戏页面广告视图回调
 * 处理游戏页面中的广告视图加载
 */
public class GameAdViewCallback implements AdViewListener {
    public final GameWelfareFragment.JsBridge host;
    
    public GameAdViewCallback(GameWelfareFragment.JsBridge host) {
        this.host = host;
    }
    
    @Override
    public void onViewLoaded(View view) {
        // 延迟400毫秒显示广告
        GameWelfareFragment.getWebView(host.fragment).postDelayed(() -> {
            // The popup is read when the delayed task runs, not when it is posted. So the null
            // check reflects the state 400 ms after the load result arrived.
            if (GameWelfareFragment.getRewardPopup(host.fragment) != null) {
                GameWelfareFragment.getRewardPopup(host.fragment).showAdView(view);
            }
        }, 400);
    }
    
    @Override
    public void onError() {
        // 广告加载失败，使用默认处理
        GameWelfareFragment.getWebView(host.fragment).postDelayed(() -> {
            // Same late lookup as the success path, so a popup absent at run time is left alone.
            if (GameWelfareFragment.getRewardPopup(host.fragment) != null) {
                GameWelfareFragment.getRewardPopup(host.fragment).hideAdContainer();
            }
        }, 400);
    }
}
