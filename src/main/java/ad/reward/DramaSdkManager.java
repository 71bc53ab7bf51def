/*
 * Initialises AppLog and then the content SDK (DPSdk), and afterwards acts as a thin pass-through
 * to the DPSdk widget factory. init must run before anything else. DPSdk is built with
 * needInitAppLog(false), so AppLog is set up here first. Every create, load, push and log method
 * fetches the factory again and forwards its arguments unchanged, so results, threading and
 * callback timing come from the SDK. The loadX methods return nothing and hand their results to
 * the caller through the supplied IDPWidgetFactory.Callback.
 */
package ad.reward;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.velvarix.leduobao.ShuaApplication;

import applog.AppLogConfig;
import app.config.AppConfig;
import app.common.ChannelUtils;

import org.json.JSONObject;

/**
 * 内容 SDK（DPSdk）管理器。
 * 负责 SDK 与 AppLog 的初始化，并创建各类组件。
 */
public final class DramaSdkManager {

    /**
     * Volatile so that getInstance's double-checked creation publishes a fully built object.
     */
    private static volatile DramaSdkManager instance;

    /**
     * 获取单例实例。
     */
    public static DramaSdkManager getInstance() {
        if (instance == null) {
            synchronized (DramaSdkManager.class) {
                if (instance == null) {
                    instance = new DramaSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化内容 SDK 与 AppLog。
     */
    public void init(Application app) {
        // 初始化 AppLog
        AppLogConfig appLogConfig = new AppLogConfig(AppConfig.adPositionId, ChannelUtils.getChannel(app));
        // These settings apply when AppLog.init runs below, so they must be set before it. The
        // config pairs AppConfig.adPositionId with the app's channel.
        appLogConfig.setUriConfig(0);
        appLogConfig.setAbEnable(false);
        appLogConfig.setAutoStart(true);
        // AppLog has to be initialised before DPSdk.init, because the content SDK is told not to
        // initialise it itself.
        AppLog.init(app, appLogConfig);

        // 初始化内容 SDK
        DPSdkConfig dpSdkConfig = new DPSdkConfig.Builder()
                .debug(false)
                .needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean success) {
                        // Once this callback runs, ShuaApplication.isMainProcess holds whether the
                        // content SDK initialised successfully.
                        ShuaApplication.isMainProcess = success;
                        String message = "init result=" + success;
                    }
                })
                .build();

        // Settings are read from the file named by AppConfig.sdkSettingFileName, and the outcome
        // arrives through the listener above rather than from this call.
        DPSdk.init(app, AppConfig.sdkSettingFileName, dpSdkConfig);
    }

    public void release() {
    }

    // ---- 组件工厂辅助方法 ----

    /**
     * 获取内容 SDK 组件工厂实例。
     */
    private IDPWidgetFactory getFactory() {
        // Fetched on every call instead of being cached, so each helper uses whatever factory the
        // SDK returns at that moment.
        return DPSdk.factory();
    }

    // ---- 组件创建方法 ----

    public IDPWidget createGridWidget(DPWidgetGridParams params) {
        // The create methods return the widget directly, built from the caller's params.
        return getFactory().createGrid(params);
    }

    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return getFactory().createDraw(params);
    }

    public IDPWidget createDoubleFeedWidget(DPWidgetGridParams params) {
        return getFactory().createDoubleFeed(params);
    }

    public IDPWidget createNewsTabsWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsTabs(params);
    }

    public IDPWidget createNewsOneTabWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsOneTab(params);
    }

    public void pushNews2(DPWidgetNewsParams params) {
        getFactory().pushNews(params);
    }

    // ---- 异步加载方法 ----

    public void loadCustomVideoCard2(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
        // The load methods return nothing; any widget or error reaches the caller only through the
        // callback.
        getFactory().loadCustomVideoCard(params, callback);
    }

    public void loadVideoCard2(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadVideoCard(params, callback);
    }

    public void loadSmallVideoCard2(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadSmallVideoCard(params, callback);
    }

    public void loadVideoSingleCard2(DPWidgetVideoSingleCardParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadVideoSingleCard(params, callback);
    }

    public void loadNewsVideoSingleCard(DPWidgetVideoSingleCardParams params, IDPWidgetFactory.Callback callback) {
        // Uses the factory's news-specific single-card loader rather than loadVideoSingleCard.
        getFactory().loadVideoSingleCard4News(params, callback);
    }

    public void loadTextChain2(DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadTextChain(params, callback);
    }

    public void loadBubble2(DPWidgetBubbleParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadBubble(params, callback);
    }

    public void loadBanner2(DPWidgetBannerParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadBanner(params, callback);
    }

    public void loadInnerPush2(DPWidgetInnerPushParams params, IDPWidgetFactory.Callback callback) {
        getFactory().loadInnerPush(params, callback);
    }

    // ---- 其他方法 ----

    public void openNewsDetail(DPWidgetNewsParams params, long id, String source) {
        // Opens the detail page for the given news id and source; no widget comes back to the
        // caller.
        getFactory().enterNewsDetail(params, id, source);
    }

    public void uploadLog2(String tag, String label, JSONObject data) {
        // Forwards the tag, label and JSON data to the SDK's log upload unchanged.
        getFactory().uploadLog(tag, label, data);
    }
}
