package d.w.c.f;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the XSnow/ViseHttp global config returned by {@code a.a()}: a(url) base URL,
 * a(Map) common params sent with every request, a(Interceptor), a(Proxy), e(int) connect timeout,
 * b(int) read/write timeout (seconds), c(int) retry count.
 */
public class GlobalConfig {

    String baseUrl;
    final Map<String, String> globalParams = new LinkedHashMap<>();
    final List<Interceptor> interceptors = new ArrayList<>();
    Proxy proxy;
    int connectTimeout = 60;
    int readTimeout = 60;
    int retryCount = 0;
    boolean changed = true;

    public GlobalConfig a(String url) {
        if (url != null && !url.equals(baseUrl)) {
            changed = true;
        }
        baseUrl = url;
        return this;
    }

    public GlobalConfig a(Map<String, String> params) {
        if (params != null) {
            globalParams.putAll(params);
        }
        return this;
    }

    public GlobalConfig a(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
            changed = true;
        }
        return this;
    }

    public GlobalConfig a(Proxy p) {
        proxy = p;
        changed = true;
        return this;
    }

    public GlobalConfig e(int seconds) {
        connectTimeout = seconds;
        changed = true;
        return this;
    }

    public GlobalConfig b(int seconds) {
        readTimeout = seconds;
        changed = true;
        return this;
    }

    public GlobalConfig c(int count) {
        retryCount = count;
        changed = true;
        return this;
    }

    /** Adds the common params to form bodies (where the request has no field of that name), or to the query of any other request. */
    static class ParamsInterceptor implements Interceptor {
        private final GlobalConfig config;

        ParamsInterceptor(GlobalConfig config) {
            this.config = config;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (config.globalParams.isEmpty()) {
                return chain.proceed(request);
            }
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                FormBody.Builder builder = new FormBody.Builder();
                java.util.Set<String> own = new java.util.HashSet<>();
                for (int i = 0; i < body.size(); i++) {
                    builder.add(body.name(i), body.value(i));
                    own.add(body.name(i));
                }
                // A field the request sets itself (e.g. an ad action's "type") is not overridden.
                for (Map.Entry<String, String> e : config.globalParams.entrySet()) {
                    if (e.getValue() != null && !own.contains(e.getKey())) {
                        builder.add(e.getKey(), e.getValue());
                    }
                }
                request = request.newBuilder().method(request.method(), builder.build()).build();
            } else {
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> e : config.globalParams.entrySet()) {
                    if (e.getValue() != null) {
                        url.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                request = request.newBuilder().url(url.build()).build();
            }
            return chain.proceed(request);
        }
    }
}
