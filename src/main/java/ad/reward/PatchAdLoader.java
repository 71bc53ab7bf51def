/*
 * Loads a patch ad view for a page after a chain of gate checks, racing the load against a
 * 5-second timeout on the main thread. The public overloads fill in the default style
 * "native_common" and showTime 270, and all of them end in the four-argument method. That method
 * reports onError straight away when frequency limiting, membership or missing remote config
 * blocks the request. Otherwise it posts a delayed timeout message and asks NativeAdManager to
 * load the unit named by the config's origin ID. Whichever of the load result and the timeout
 * comes first decides what the caller hears.
 */
package ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.advert.AdvertConfigBean;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;
import com.velvarix.leduobao.bean.advert.PatchConfigBean;

import ad.reward.gromore.NativeAdManager;
import app.promo.MembershipChecker;

/**
 * 贴图广告加载器
 * 封装贴图广告加载逻辑：
 * - 频次限制检测
 * - 会员用户跳过广告
 * - 读取配置并加载
 */
public class PatchAdLoader {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object.
     */
    private static volatile PatchAdLoader instance;

    /** 贴图广告请求超时时间（毫秒） */
    private static final int timeoutMillis = 5000;
    /** 加载标记，出错时复位 */
    private boolean loading = false;

    public static PatchAdLoader getInstance() {
        if (instance == null) {
            synchronized (PatchAdLoader.class) {
                if (instance == null) {
                    instance = new PatchAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 使用默认样式 ID 加载贴图广告。
     */
    public void loadPatchAd(Activity activity, AdViewListener listener) {
        loadPatchAd(activity, "native_common", listener);
    }

    /**
     * 使用指定样式 ID 加载贴图广告。
     */
    public void loadPatchAd(Activity activity, String styleId, AdViewListener listener) {
        loadPatchAd(activity, styleId, 270, listener);
    }

    /**
     * 使用默认样式 ID 和指定展示参数加载贴图广告。
     */
    public void loadPatchAd(Activity activity, int showTime, AdViewListener listener) {
        loadPatchAd(activity, "native_common", showTime, listener);
    }

    /**
     * 加载贴图广告。
     * 依次检查：
     * 1. 频次限制
     * 2. 会员身份
     * 3. 远程配置
     *
     * @param activity 当前 Activity
     * @param styleId  贴图样式 ID
     * @param showTime 传给原生广告加载的展示参数
     * @param listener 广告视图回调
     */
    public void loadPatchAd(Activity activity, String styleId, int showTime, AdViewListener listener) {
        // 频次限制检测。
        if (AdFrequencyLimiter.isLimited()) {
            // Every blocked case calls onError synchronously on the caller's thread and posts no
            // timeout.
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // 会员用户直接走错误分支。
        if (MembershipChecker.getInstance().isMember()) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // 读取远程贴图广告配置。
        AdvertConfigList advertConfigList = ShuaApplication.advertConfig;
        if (advertConfigList == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        PatchConfigBean patchConfig = advertConfigList.getPatch();
        if (patchConfig == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // styleId picks the config entry, and an unknown style blocks the load just as a missing
        // config does.
        AdvertConfigBean configItem = patchConfig.getConfigByType(styleId);
        if (configItem == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // 5 秒兜底超时。
        final boolean[] loadTimedOut = new boolean[1];
        // The delayed message carries this listener, and the handler only ever invokes its
        // onError, which marks the load as timed out and passes the error on.
        AdViewListener timeoutListener = new AdViewListener() {
            @Override
            public void onViewLoaded(View adView) {
            }

            @Override
            public void onError() {
                // A one-element array lets both anonymous listeners share a mutable flag, because
                // captured locals must be effectively final.
                loadTimedOut[0] = true;
                if (listener != null) {
                    listener.onError();
                }
            }
        };
        Message timeoutMessage = new Message();
        // The what value 1, paired with this particular listener as obj, identifies this request's
        // timeout. removeMessages(1, timeoutListener) therefore cancels only it and not the
        // timeouts of other loads in flight.
        timeoutMessage.what = 1;
        timeoutMessage.obj = timeoutListener;
        // Posted before the load starts, so even a result delivered during loadWithUnitId can
        // still cancel it.
        timeoutHandler.sendMessageDelayed(timeoutMessage, timeoutMillis);
        String originId = configItem.getOrigin_id();
        AdViewListener adViewListener = new AdViewListener() {
            @Override
            public void onViewLoaded(View adView) {
                // Cancels the timeout; if it has already fired, the view is dropped and the caller
                // keeps the onError it received.
                timeoutHandler.removeMessages(1, timeoutListener);
                if (listener != null && !loadTimedOut[0]) {
                    listener.onViewLoaded(adView);
                }
            }

            @Override
            public void onError() {
                loading = false;
                timeoutHandler.removeMessages(1, timeoutListener);
                // After a timeout the caller already got onError, so a late failure is not
                // reported a second time.
                if (loadTimedOut[0]) {
                    return;
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        };
        NativeAdManager.getInstance().loadWithUnitId(activity, styleId, originId, showTime,
                adViewListener);
    }

    /**
     * Bound to the main looper, so the timeout's onError reaches the caller on the main thread
     * whichever thread started the load.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 1 and an AdViewListener payload, as posted by loadPatchAd,
            // trigger that listener's onError.
            if (msg.what == 1 && msg.obj != null && msg.obj instanceof AdViewListener) {
                AdViewListener listener = (AdViewListener) msg.obj;
                listener.onError();
            }
        }
    };

}
