/*
 * Routes an ad-view load result on the H5 fragment to that fragment's reward popup. A loaded view
 * is shown in the popup, and a failure hides the popup's ad container. Both paths are posted 400
 * ms later on the fragment's WebView queue, and both are skipped if no popup exists when they run.
 */
package app.ui.callbacks;

import android.view.View;

import com.velvarix.leduobao.ui.custom.H5Fragment2;

import ad.reward.AdViewListener;

/**
 * H5页面广告视图回调
 * 专门处理H5页面中的广告视图加载
 */
public class H5AdViewCallback implements AdViewListener {
    public final H5Fragment2.FragmentRef host;
    
    public H5AdViewCallback(H5Fragment2.FragmentRef host) {
        this.host = host;
    }
    
    @Override
    public void onViewLoaded(View view) {
        // 延迟400毫秒显示广告
        H5Fragment2.getWebView(host.fragment).postDelayed(() -> {
            // The popup is read when the delayed task runs, not when it is posted. So the null
            // check reflects the state 400 ms after the load result arrived.
            if (H5Fragment2.getRewardPopup(host.fragment) != null) {
                H5Fragment2.getRewardPopup(host.fragment).showAdView(view);
            }
        }, 400);
    }
    
    @Override
    public void onError() {
        // 广告加载失败，使用默认处理
        H5Fragment2.getWebView(host.fragment).postDelayed(() -> {
            if (H5Fragment2.getRewardPopup(host.fragment) != null) {
                H5Fragment2.getRewardPopup(host.fragment).hideAdContainer();
            }
        }, 400);
    }
}
