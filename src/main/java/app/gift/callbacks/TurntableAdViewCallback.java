/*
 * Routes an ad-view load result on the turntable page to that page's reward popup. A loaded view
 * is shown in the popup, and a failure hides the popup's ad container. Both paths are posted 400
 * ms later on the page's WebView queue, and both are skipped if no popup exists when they run.
 */
package app.gift.callbacks;

import android.view.View;

import com.velvarix.leduobao.ui.gift.TurntableFragment;

import ad.reward.AdViewListener;

/**
 * 转盘页面广告视图回调
 * 专门处理转盘页面中的广告视图加载
 */
public class TurntableAdViewCallback implements AdViewListener {
    public final TurntableFragment.JsBridge host;
    
    public TurntableAdViewCallback(TurntableFragment.JsBridge host) {
        this.host = host;
    }
    
    @Override
    public void onViewLoaded(View view) {
        // 延迟400毫秒显示广告
        TurntableFragment.getWebView(host.fragment).postDelayed(() -> {
            // The popup is read when the delayed task runs, not when it is posted. So the null
            // check reflects the state 400 ms after the load result arrived.
            if (TurntableFragment.getRewardPopup(host.fragment) != null) {
                TurntableFragment.getRewardPopup(host.fragment).showAdView(view);
            }
        }, 400);
    }
    
    @Override
    public void onError() {
        // 广告加载失败，使用默认处理
        TurntableFragment.getWebView(host.fragment).postDelayed(() -> {
            // Same late lookup as the success path, so a popup absent at run time is left alone.
            if (TurntableFragment.getRewardPopup(host.fragment) != null) {
                TurntableFragment.getRewardPopup(host.fragment).hideAdContainer();
            }
        }, 400);
    }
}
