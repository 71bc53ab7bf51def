package app.config;

/**
 * Handler of one app-server call made through {@link ApiClient}, called on the main thread.
 * handleResult gets the parsed answer first: a missing answer goes to onRequestError, anything
 * else to onDataReceived. Subclasses override handleResult to check the envelope before it is
 * passed on. onRequestError also gets transport and parse errors (the HTTP status, or -1).
 */
public abstract class BaseResponseHandler<T> {

    public void handleResult(T result) {
        if (result == null) {
            onRequestError(-1, "empty response");
            return;
        }
        onDataReceived(result);
    }

    public abstract void onDataReceived(T data);

    public void onRequestError(int code, String msg) {
    }
}
