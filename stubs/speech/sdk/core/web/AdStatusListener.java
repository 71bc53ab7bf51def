/*
 * Stand-in for the voice-read SDK's download status listener of an H5 page (not in the first commit):
 * tells the page's scripts the download's progress, install start, reset and errors.
 */
package speech.sdk.core.web;

import android.webkit.WebView;

import com.meltara.speech.manager.AdManager;

public class AdStatusListener implements AdManager.Listener {

    public final WebView webView;
    public final String adName;
    public final String packageName;

    public AdStatusListener(WebView webView, String adName, String packageName) {
        this.webView = webView;
        this.adName = adName;
        this.packageName = packageName;
    }

    @Override
    public void onProgress(int percent) {
        WebJsBridge.callJs(webView, "download_progress", String.valueOf(percent));
    }

    @Override
    public void onInstallStart() {
        WebJsBridge.callJs(webView, "download_complete", packageName);
    }

    @Override
    public void resetDownloadButton() {
        WebJsBridge.callJs(webView, "download_pause", null);
    }

    @Override
    public void onError(String message) {
        WebJsBridge.callJs(webView, "download_error", message);
    }
}
