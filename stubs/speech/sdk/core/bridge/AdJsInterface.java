/*
 * Stand-in for the voice-read SDK's JS interface of its H5 pages (not in the first commit), exposed as
 * "android": the page reads the ad's raw data, starts the download and leaves the ad. Calls arrive on
 * the WebView's thread and are run on the main thread.
 */
package speech.sdk.core.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meltara.speech.manager.AdManager;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import sdk.voice.core.util.ExitHelper;
import speech.sdk.core.util.H5PageHelper;

public class AdJsInterface {

    public final Activity activity;
    public final SingleAdDetailResult adDetail;
    public final String rawData;
    public final AdManager adManager;
    public final WebView webView;

    public AdJsInterface(Activity activity, SingleAdDetailResult adDetail, String rawData, AdManager adManager, WebView webView) {
        this.activity = activity;
        this.adDetail = adDetail;
        this.rawData = rawData;
        this.adManager = adManager;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getRawData() {
        return rawData;
    }

    @JavascriptInterface
    public void download() {
        activity.runOnUiThread(() -> H5PageHelper.startDownload(activity, adManager, null, adDetail, false, true,
                "interact_h5_download_click"));
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(() -> ExitHelper.Holder.INSTANCE.exit());
    }
}
