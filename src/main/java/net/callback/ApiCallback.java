package net.callback;

/**
 * Answer of one app-server call made through {@link app.config.ApiClient}, delivered on the main
 * thread. onSuccess gets every parsed answer, including envelopes whose code is not 200 (callers
 * check getCode()/isStatus() themselves); onFailure gets transport and parse errors only (code is
 * the HTTP status, or -1 when no answer came).
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);
}
