/*
 * Stand-in for the voice-read SDK's download helper of its pages (not in the first commit). One class
 * for speech.sdk.core.util and voice.sdk.core.util H5PageHelper: a click on an ad's download button
 * opens the app when installed, pauses a running download, and otherwise starts downloading the
 * over-page's (else the ad's) download URL.
 */
package speech.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.speech.manager.AdManager;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

import sdk.voice.core.util.ToastUtils;
import speech.sdk.core.report.EventReporter;

public class H5PageHelper {

    public static void startDownload(Context context, AdManager adManager, OverPageResult overPageResult,
                                     SingleAdDetailResult adDetail) {
        startDownload(context, adManager, overPageResult, adDetail, false, false, null);
    }

    /**
     * silent leaves out the "开始下载" toast; report sends the event with the click's state.
     */
    public static void startDownload(Context context, AdManager adManager, OverPageResult overPageResult,
                                     SingleAdDetailResult adDetail, boolean silent, boolean report, String event) {
        String state;
        if (adManager.isInstalled()) {
            state = "open";
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(adManager.packageName);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } else if (adManager.isDownloading()) {
            state = "pause";
            adManager.pause();
        } else {
            state = "download";
            String url = overPageResult != null && !TextUtils.isEmpty(overPageResult.getDownloadUrl())
                    ? overPageResult.getDownloadUrl() : adDetail.downloadUrl;
            adManager.startDownload(url);
            if (!silent) {
                ToastUtils.show("开始下载");
            }
        }
        if (report && event != null) {
            EventReporter.report(event, Collections.singletonMap("state", state));
        }
    }

    public static void handleClick(Activity activity, boolean report, AdManager downloadTask, SingleAdDetailResult adDetail) {
        startDownload(activity, downloadTask, null, adDetail, false, report, "landing_download_click");
    }
}
