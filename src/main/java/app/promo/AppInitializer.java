/*
 * Sets up the app's process-wide services. init(Context) configures logging, the channel fields on
 * ShuaApplication, and the video, ad, speech and security SDKs. It also starts two asynchronous
 * device identifier lookups; each non-empty result is saved in UserPrefs and then starts
 * AnalyticsInitializer. initNetwork(Context) is a separate call that builds the shared HTTP setup
 * with common parameters, signing and logging interceptors, a proxy choice and a scalars
 * converter. Credentials are fetched lazily: initSts only registers requestSts as the provider,
 * and each fetched token goes to the waiting listener and is then stored in both StsInfoManager
 * and StsInfoService.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.apsara.alivclittlevideo.sts.OnStsResultListener;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.svideo.base.sts.StsInfo;
import com.aliyun.svideo.base.sts.StsInfoService;
import com.aliyun.svideo.base.sts.StsTokenInfo;
import com.aliyun.sys.AlivcSdkCore;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.R;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;

import d.w.a.c_2;
import d.w.a.f.d_2;
import d.w.c.f.a;
import app.common.ChannelUtils;
import app.common.startup.StartupManager;
import app.common.log.AppLogger;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.RequestSignInterceptor;
import app.config.UserPrefs;
import app.util.AdUtils;
import app.util.device.ids.RegionResolver;
import ad.reward.TtAdInitializer;
import ad.reward.gromore.GmSdkInitializer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppInitializer {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance hands other
     * threads a fully constructed object.
     */
    public static volatile AppInitializer instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads racing on first use from creating two instances.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    private void initLogger() {
        c_2.c()
                .b(false)
                .a(false)
                .a("leshuajianglog");
        c_2.b("leduobao");
        c_2.a(new d_2());
    }

    /**
     * Makes no request now; StsInfoManager calls the lambda with its own listener whenever it
     * needs credentials, and that is when requestSts runs.
     */
    private void initSts() {
        StsInfoManager.getInstance()
                .init(listener -> requestSts(listener));
    }

    /**
     * The app id comes from AppConfig.adSlotIdBanner and the app name from string resources;
     * notifications are on and debug is off.
     */
    private void initKsAds(Context context) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(AppConfig.adSlotIdBanner)
                .appName(context.getString(R.string.app_name))
                .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                .showNotification(true)
                .debug(false)
                .build());
    }

    /**
     * Starts two independent lookups. Each one that returns a non-empty value stores it in its own
     * UserPrefs field and calls AnalyticsInitializer.init, so that init is called once per
     * successful lookup.
     */
    @SuppressLint("CheckResult")
    private void initIdentifiers(Context context) {
        // The single dummy item only moves work onto the io scheduler; the subscriber ignores its
        // value and runs RegionResolver on that thread.
        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(ignored -> {
                    // Exceptions from building or starting the resolver are caught here, so the io
                    // subscription does not fail and the rest of startup goes on.
                    try {
                        new RegionResolver(region -> {
                            // An empty result leaves the stored value untouched and does not start
                            // analytics.
                            if (!TextUtils.isEmpty(region)) {
                                UserPrefs.getInstance().setSpOaid(region);
                                AnalyticsInitializer.getInstance().init();
                            }
                        }).resolve(context);
                    } catch (Exception e) {
                    }
                });

        d.j.b.a.c_2.a(ShuaApplication.appContext);
        // The listener receives supplierOaid; a non-empty value is stored through setSpCnOaid
        // before analytics init. Exceptions inside are caught, and the error callback does
        // nothing.
        d.j.b.a.b_2.a(context, new d.j.b.a.d_2() {
            @Override
            public void onOAIDGetComplete(String supplierOaid) {
                try {
                    if (!TextUtils.isEmpty(supplierOaid)) {
                        UserPrefs.getInstance().setSpCnOaid(supplierOaid);
                        AnalyticsInitializer.getInstance().init();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onOAIDGetError(Exception e) {
            }
        });
    }

    private void initSecurity(Context context) {
        SecurityDevice.getInstance().init(context, AppConfig.adSecretToken, null);
    }

    /**
     * Runs on the caller's thread, apart from the identifier lookups. It does not call
     * initNetwork, which must be invoked on its own.
     */
    public void init(Context context) {
        initLogger();
        AppLogger.setDebug(false);
        // Channel values come from two different calls: appChannel is computed from the given
        // context, and channelId from ChannelUtils on ShuaApplication.appContext.
        ShuaApplication.appChannel = d.o.a.b.m.d_2.a(context);

        // Devices below API 18 (JELLY_BEAN_MR2) skip AlivcSdkCore registration and its log level
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AlivcSdkCore.register(context.getApplicationContext());
            AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogDebug);
        }

        ShuaApplication.channelId = ChannelUtils.getChannel(ShuaApplication.appContext);
        StartupManager.getInstance().init();
        GmSdkInitializer.initSdkNow(context);
        TtAdInitializer.init(context);

        // Only a process whose package name equals com.velvarix.leduobao initialises KsAdSDK;
        // builds with any other package name skip it.
        if ("com.velvarix.leduobao".equals(ShuaApplication.appContext.getPackageName())) {
            initKsAds(ShuaApplication.getContext());
        }

        initIdentifiers(context);

        // Uses the application context; the credentials come from AppConfig.adSlotIdFeed and
        // AppConfig.adSecretKey.
        SpeechVoiceSdk.init(ShuaApplication.appContext, new VoiceConfig.Builder()
                .appId(AppConfig.adSlotIdFeed)
                .appSecret(AppConfig.adSecretKey)
                .debug(false)
                .build());

        initSts();
        initSecurity(context);
    }

    /**
     * Collects the version name, client type and User-Agent from AdUtils as common parameters.
     * These are passed through the chain on a, together with the AppConfig base URL,
     * RequestSignInterceptor and a BODY-level HttpLogInterceptor.
     */
    public void initNetwork(Context context) {
        a.a(context);
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("version", AdUtils.getVersionName(context));
        commonParams.put("type", AdUtils.getClientType());
        commonParams.put("User-Agent", AdUtils.getUserAgent(context));
        a.a().a(AppConfig.getApiBaseUrl()).a(commonParams)
                .a(new RequestSignInterceptor())
                .a(new HttpLogInterceptor().a(HttpLogInterceptor.Level.BODY));
        // Proxy.NO_PROXY is passed only when UserPrefs.isProxy() is false; otherwise no proxy
        // value is set here.
        if (!UserPrefs.getInstance().isProxy()) {
            a.a().a(Proxy.NO_PROXY);
        }
        // Adds the Retrofit scalars converter, so responses can be read as plain strings and
        // primitives.
        a.i().addConverterFactory(ScalarsConverterFactory.create());
        a.a().e(20);
        a.a().b(20);
        a.a().c(1);
    }

    /**
     * A response counts as valid only with code 200 and non-null data. A bad code, null data and a
     * transport failure all end in listener.onFail(), and each call first checks that the listener
     * is not null.
     */
    private void requestSts(OnStsResultListener listener) {
        ApiClient.getInstance().requestStsToken(new net.callback.ApiCallback<BaseData<StsInfo>>() {
            @Override
            public void onSuccess(BaseData<StsInfo> response) {
                if (response.getCode() != 200 || response.getData() == null) {
                    if (listener != null) {
                        listener.onFail();
                    }
                    return;
                }
                // Copies the five credential fields one by one from the StsInfo data into a new
                // StsTokenInfo.
                StsTokenInfo tokenInfo = new StsTokenInfo();
                tokenInfo.setSecurityToken(response.getData().SecurityToken);
                tokenInfo.setAccessKeyId(response.getData().AccessKeyId);
                tokenInfo.setAccessKeySecret(response.getData().AccessKeySecret);
                tokenInfo.setExpiration(response.getData().Expiration);
                tokenInfo.setRegion(response.getData().Region);
                // The listener is notified before the token is stored, so code in onSuccess that
                // reads StsInfoManager or StsInfoService still sees the previous token.
                if (listener != null) {
                    listener.onSuccess(tokenInfo);
                }
                StsInfoManager.getInstance().setStsTokenInfo(tokenInfo);
                StsInfoService.getInstance().setStsTokenInfo(tokenInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
