/*
 * Starts the ad SDK through init, with initNow as a plain alias, and hands out its manager
 * afterwards. doInit is set right after TTAdSdk.init is called, before the asynchronous callback
 * reports success or failure. So getAdManager only checks that init was requested, not that it
 * succeeded. On success, DramaSdkManager is initialized with the application context. buildConfig
 * fixes the SDK options and then narrows the direct-download network types according to
 * DownloadSwitch.
 */
package ad.reward;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvarix.leduobao.ShuaApplication;

import app.config.AppConfig;

public class TtAdInitializer {
    public static final String TAG      = "TTAdManagerHolder";
    public static       boolean doInit  = false;

    /** 获取广告管理器 */
    public static TTAdManager getAdManager() {
        // Throws instead of returning a manager when init has never been called.
        if (!doInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initNow(Context context) {
        init(context);
    }

    public static void init(Context context) {
        if (!doInit) {
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override public void fail(int code, String msg) {
                    String rst = "fail:  code = " + code + " msg = " + msg;
                }

                @Override public void success() {
                    DramaSdkManager.getInstance().init(ShuaApplication.appContext);
                    String rst = "success: " + TTAdSdk.isInitSuccess();
                }
            });
            doInit = true;
        }
    }
    public  static  TTAdConfig buildConfig(Context context){
        TTAdConfig config=new TTAdConfig.Builder().appId(AppConfig.adAppId).useTextureView(false)
                .appName("乐多宝").titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(new int[]{4,5,3,2}).supportMultiProcess(true).needClearTaskReset().build();
        // Each DownloadSwitch check overrides the network list given to the builder. The
        // direct-download-off check runs last, so when both switches are set it wins and leaves an
        // empty list.
        if(DownloadSwitch.isWifiOnly()){
            config.setDirectDownloadNetworkType(4);
        }
        if(DownloadSwitch.isDirectDownloadOff()){
            config.setDirectDownloadNetworkType();
        }
        return  config;
    }
}
