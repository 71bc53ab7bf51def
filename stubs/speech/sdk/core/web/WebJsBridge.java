/*
 * Stand-in for the voice-read SDK's WebView bridge (not in the first commit). One class for
 * speech.sdk.core.web and voice.sdk.core.web WebJsBridge: setup readies a WebView for the ad pages'
 * scripts; callJs calls a page function, with a string argument or none.
 */
package speech.sdk.core.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebJsBridge {

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    public static void callJs(WebView webView, String function, String argument) {
        String args = argument == null ? "" : "'" + argument.replace("\\", "\\\\").replace("'", "\\'") + "'";
        webView.evaluateJavascript("javascript:window." + function + " && window." + function + "(" + args + ")", null);
    }
}
