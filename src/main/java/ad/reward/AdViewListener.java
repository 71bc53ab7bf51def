package ad.reward;

import android.view.View;

/**
 * 广告视图监听器。
 */
public interface AdViewListener {

    /**
     * 广告视图加载成功。
     */
    void onViewLoaded(View adView);

    /**
     * 加载或展示广告失败。
     */
    void onError();
}
