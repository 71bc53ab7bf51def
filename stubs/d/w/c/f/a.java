package d.w.c.f;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Stand-in for the XSnow/ViseHttp facade (obfuscated name): a thin holder of one OkHttp client
 * and one Retrofit, configured through {@link #a()} and used by app.config.ApiClient.
 * a(ctx) initialises, a() returns the global config, i() the Retrofit builder.
 */
public class a {

    private static Context context;
    private static GlobalConfig config;
    private static Retrofit.Builder retrofitBuilder;
    private static Retrofit retrofit;

    /** Initialises the facade with the application context. */
    public static void a(Context ctx) {
        context = ctx != null ? ctx.getApplicationContext() : null;
        config = new GlobalConfig();
        retrofitBuilder = new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = null;
    }

    /** Global configuration (base URL, common params, interceptors, proxy, timeouts). */
    public static GlobalConfig a() {
        checkInit();
        return config;
    }

    /** The Retrofit builder, for converter and call-adapter factories. */
    public static Retrofit.Builder i() {
        checkInit();
        return retrofitBuilder;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static Context getContext() {
        return context;
    }

    /** The Retrofit built from the current configuration (rebuilt after a change). */
    public static synchronized Retrofit getRetrofit() {
        checkInit();
        if (retrofit == null || config.changed) {
            config.changed = false;
            OkHttpClient.Builder ok = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(config.retryCount > 0)
                    .addInterceptor(new GlobalConfig.ParamsInterceptor(config));
            for (okhttp3.Interceptor interceptor : config.interceptors) {
                ok.addInterceptor(interceptor);
            }
            if (config.proxy != null) {
                ok.proxy(config.proxy);
            }
            retrofit = retrofitBuilder.baseUrl(config.baseUrl)
                    .client(ok.build())
                    .build();
        }
        return retrofit;
    }

    private static void checkInit() {
        if (config == null) {
            throw new IllegalStateException("ViseHttp not initialised: call a(Context) first");
        }
    }
}
