/*
 * Shows a web page in a WebView under a toolbar, taking the page address from the launching
 * intent's "money" extra and the title from its "title" extra. initView finds the views,
 * configures the WebView and then loads that address. Links whose scheme and host match the start
 * address stay in the WebView, and all others go to WebUtils.openExternalLink. The activity
 * registers itself as the script object "android", so page script can call its
 * @JavascriptInterface methods to open login, log out, open outside links or read values from
 * ShuaApplication, AdUtils and AppHelper.
 */
package com.velvarix.leduobao.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.base.BaseActivity1;

import app.config.UserPrefs;
import app.util.AppHelper;
import app.util.AdUtils;
import app.lib.core.link.external.WebUtils;

public class MineH5Activity extends BaseActivity1 {


    public WebView webView;
    /**
     * Start address read from the "money" extra. It is both the URL loaded and the reference
     * isSameSite compares links against. When it is missing, nothing loads and every link counts
     * as external.
     */
    public String money;
    public Toolbar toolbar;
    public TextView titleView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_h5;
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // Must run after webView is found and before loadUrl, so the settings, the bridge and the
        // client are in place for the first load.
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //屏幕适配
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setter exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);   //页面缩放为原来的100%
        // Exposes only this activity's @JavascriptInterface methods to page script, as
        // window.android.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses the load on any certificate error instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isSameSite(url)) {
                    WebUtils.openExternalLink(MineH5Activity.this, url);
                    return true;
                }
                return false;
            }

        });
    }




    @Override
    public void initView() {
        webView = findViewById(R.id.web);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleView.setText(getIntent().getStringExtra("title"));
        money = getIntent().getStringExtra("money");
        initWebView();
        loadUrl();
    }

    /**
     * Compares only scheme and host, case-insensitively; port and path are ignored. It returns
     * false when either string is empty or the start address has no host or scheme.
     */
    private boolean isSameSite(String url) {
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri start = Uri.parse(money);
        Uri target = Uri.parse(url);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(target.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(target.getScheme());
    }

    public void loadUrl() {
        if (webView != null && !TextUtils.isEmpty(money)) {
            webView.loadUrl(money);
        }
    }

    /**
     * Bridge methods are called from a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void login() {
//由原生提供
        startActivity(new Intent(this, LoginActivity.class));
    }

    @JavascriptInterface
    public void logout() {
        // Clears the login through UserPrefs, then closes this page.
        UserPrefs.getInstance().logoutAndGoToLogin(this);
        finish();
    }

    @JavascriptInterface
    public void openExternalLink(String url) {
        // Posted to the UI thread because bridge calls arrive on a background thread.
        runOnUiThread(() -> WebUtils.openExternalLink(this, url));
    }

    /**
     * Each getter from here on reads its static field or helper at call time, so nothing is cached
     * in this activity.
     */
    @JavascriptInterface
    public String getAccessToken() {
        return ShuaApplication.deviceToken;
    }

    @JavascriptInterface
    public String getApiVersion() {
        // Fixed bridge version the page can read.
        return "6";
    }

    @JavascriptInterface
    public String getDeviceId_2() {
        return AdUtils.getDeviceId(this);
    }

    @JavascriptInterface
    public String getToken() {
        // Returns ShuaApplication.serverUrl under this name.
        return ShuaApplication.serverUrl;
    }

    @JavascriptInterface
    public String getBalance() {
        // Returns ShuaApplication.userAvatar under this name.
        return ShuaApplication.userAvatar;
    }

    @JavascriptInterface
    public String getUniqueId() {
        return AdUtils.safeString(ShuaApplication.token);
    }

    @JavascriptInterface
    public String getAndroidId() {
        return AdUtils.safeString(ShuaApplication.appChannel);
    }

    @JavascriptInterface
    public String getBlackBox() {
        return ShuaApplication.pushToken;
    }
    @JavascriptInterface
    public String getImei() {
        // Returns the app version name field passed through AdUtils.safeString.
        return AdUtils.safeString(ShuaApplication.appVersionName);
    }

    @JavascriptInterface
    public String getAppVersion() {
        return getVersionName();

    }

    @JavascriptInterface
    public String getSystemModel() {
        return Build.MODEL;

    }

    @JavascriptInterface
    public String getOaId() {
        return AdUtils.safeString(AppHelper.getToken());
    }


    @JavascriptInterface
    public String getChannel() {
        return ShuaApplication.channelId;
    }
    @JavascriptInterface
    public String getSf() {
        return ShuaApplication.getLarkAppStatus();
    }

    @JavascriptInterface
    public String getCity() {
        return  AdUtils.getCity();
    }
    @JavascriptInterface
    public String getMonitorType() {
        // Turned into its String form by concatenation so it fits the String bridge return type.
        return AdUtils.getMonitorType()+"";

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroyed after super.onDestroy so the WebView's resources are released along with
            // the activity.
            webView.destroy();
        }
    }
}
