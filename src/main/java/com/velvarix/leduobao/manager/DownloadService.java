package com.velvarix.leduobao.manager;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.AppHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's APK into the app's download folder under the given file name,
 * reports the percentage on the main thread while it runs, then hands the file to the installer.
 */
public class DownloadService {

    public interface DownloadListener {
        /**
         * percent is the whole-number percentage while the download runs; isFinished is true once
         * it has ended, whether the file is complete or the download failed.
         */
        void onProgress(String filePath, boolean isFinished, String percent);
    }

    private final Activity activity;
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadService(Activity activity, String fileName) {
        this.activity = activity;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        this.file = new File(dir != null ? dir : activity.getCacheDir(), fileName);
    }

    public void download(String url, DownloadListener listener) {
        String path = file.getAbsolutePath();
        new Thread(() -> {
            boolean done = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    long total = body.contentLength();
                    long read = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            int percent = total > 0 ? (int) (read * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                String text = String.valueOf(percent);
                                handler.post(() -> listener.onProgress(path, false, text));
                            }
                        }
                    }
                    done = true;
                }
            } catch (Exception ignored) {
            }
            boolean complete = done;
            handler.post(() -> {
                listener.onProgress(path, true, complete ? "100" : "0");
                if (complete) {
                    AppHelper.installApk(activity, path);
                }
            });
        }).start();
    }
}
