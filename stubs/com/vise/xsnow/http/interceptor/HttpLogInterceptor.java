package com.vise.xsnow.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Stand-in for the XSnow HTTP log interceptor: logs requests and answers at the chosen level
 * (set with a(Level)) through OkHttp's logging interceptor.
 */
public class HttpLogInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final HttpLoggingInterceptor delegate =
            new HttpLoggingInterceptor(message -> android.util.Log.d("HttpLog", message));

    public HttpLogInterceptor() {
        delegate.setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    public HttpLogInterceptor a(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
