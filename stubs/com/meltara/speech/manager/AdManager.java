/*
 * Stand-in for the voice-read SDK's download manager of an ad's app (not in the first commit): one per
 * ad, downloading the app's file with OkHttp into the app's cache, telling its listeners the progress
 * on the main thread, and the ad server the start and end of the download. Pausing cancels the
 * transfer; starting again restarts it.
 */
package com.meltara.speech.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.net.ApiClient;

public class AdManager {

    public interface Listener {
        void onProgress(int percent);

        void onInstallStart();

        void resetDownloadButton();

        void onError(String message);
    }

    private static final Map<String, AdManager> MANAGERS = new HashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Context context;
    public final String adId;
    public String logId;
    public String packageName;
    public File file;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;
    private boolean started;
    private boolean paused;
    private boolean downloaded;

    private AdManager(Context context, String adId) {
        this.context = context.getApplicationContext();
        this.adId = adId;
    }

    public static AdManager create(Context context, String adId, String logId, String packageName) {
        AdManager manager = MANAGERS.get(adId);
        if (manager == null) {
            manager = new AdManager(context, adId);
            MANAGERS.put(adId, manager);
        }
        manager.logId = logId;
        manager.packageName = packageName;
        return manager;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDownloading() {
        return call != null;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isInstalled() {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startDownload(String url) {
        if (call != null || TextUtils.isEmpty(url)) {
            return;
        }
        started = true;
        paused = false;
        downloaded = false;
        file = new File(context.getCacheDir(), "speech_voice_" + adId + ".apk");
        ApiClient api = ApiClient.Holder.INSTANCE;
        api.adApi.notifyDownloadStart(api.buildBody(Collections.singletonMap("logId", logId))).enqueue(new ApiCallback<>());
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                mainHandler.post(() -> finish(c, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                String error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("下载失败(" + response.code() + ")");
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final int p = percent;
                                mainHandler.post(() -> {
                                    for (Listener l : listeners) {
                                        l.onProgress(p);
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String message = error;
                mainHandler.post(() -> finish(c, message));
            }
        });
    }

    public void pause() {
        if (call != null) {
            paused = true;
            call.cancel();
        }
    }

    private void finish(Call c, String error) {
        if (c != call) {
            return;
        }
        call = null;
        if (paused) {
            for (Listener l : listeners) {
                l.resetDownloadButton();
            }
            return;
        }
        if (error != null) {
            for (Listener l : listeners) {
                l.onError(error);
                l.resetDownloadButton();
            }
            return;
        }
        downloaded = true;
        ApiClient api = ApiClient.Holder.INSTANCE;
        api.adApi.notifyDownloadEnd(api.authorization(), api.buildBody(Collections.singletonMap("logId", logId)))
                .enqueue(new ApiCallback<>());
        for (Listener l : listeners) {
            l.onInstallStart();
        }
    }
}
