/*
 * Stand-in for the voice-read SDK's WebView download listener (not in the first commit): a download
 * the H5 page starts goes to the ad's download manager.
 */
package speech.sdk.core.util;

import android.app.Activity;
import android.webkit.DownloadListener;

import com.meltara.speech.manager.AdManager;

import java.util.Collections;

import speech.sdk.core.report.EventReporter;

public class ApkDownloadListener implements DownloadListener {

    public final Activity activity;
    public final String logId;
    public final String tagId;
    public final String adId;
    public final String packageName;
    public final boolean silent;

    public ApkDownloadListener(Activity activity, String logId, String tagId, String adId, String packageName, boolean silent) {
        this.activity = activity;
        this.logId = logId;
        this.tagId = tagId;
        this.adId = adId;
        this.packageName = packageName;
        this.silent = silent;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AdManager manager = AdManager.create(activity, adId, logId, packageName);
        if (manager.isDownloading()) {
            return;
        }
        manager.startDownload(url);
        EventReporter.report("h5_download_start", Collections.singletonMap("tagId", tagId));
        if (!silent) {
            sdk.voice.core.util.ToastUtils.show("开始下载");
        }
    }
}
