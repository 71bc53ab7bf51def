/*
 * Shows a web page in a WebView whose address carries the stored user id and the app-wide article
 * reward figure, and lets that page ask the app to share a link. initView sets up the toolbar,
 * then initWebView configures the view and registers this activity as the script object "mobile",
 * then loadUrl loads the page. When page script calls shareArticle, the work moves to the UI
 * thread. The current page's host is checked against the host of url, and a ShareAction is sent to
 * SHARE_MEDIA.WEIXIN or WEIXIN_CIRCLE. Share results from other activities are forwarded to
 * UMShareAPI, and onDestroy destroys the WebView and releases the share API.
 */
package com.velvarix.leduobao.ui.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.base.BaseActivity1;

import app.config.UserPrefs;

public class ArticleH5Activity extends BaseActivity1 {


    /**
     * H5容器
     */
    public WebView webView;

    public Toolbar toolbar;

    public TextView titleText;
    public Intent intent;
    public String url;

    /**
     * Runs once from initView before loadUrl, so every setting and the script bridge are in place
     * before the first request is made.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        // With overview mode off, an initial scale of 100 starts the page at 100 percent rather
        // than zoomed out to fit its width.
        webView.setInitialScale(100);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // 开启DOM存储
        settings.setDomStorageEnabled(true);
        //自适应
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Mixed content mode exists only from API 21; in compatibility mode the WebView may load
        // some plain-http resources inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setTextZoom(100);
        // Exposes the @JavascriptInterface methods of this activity, here shareArticle, to page
        // script as window.mobile.
        webView.addJavascriptInterface(this,"mobile");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any load whose certificate fails validation stop with an error
                // instead of rendering the page.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tv_title);
        intent=getIntent();
        url=intent.getStringExtra("money");
        // The page gets the user id and ShuaApplication.articleRewardPoint as its userid and reward
        // parameters. isFromArticleHost later compares the current page against this URL's host.
        url="https://api.article-share.example/h5/init.html?appkey=YOUR_APP_KEY&appid=YOUR_APP_ID&userid="+ UserPrefs.getInstance().getUserId()+"&reward="+ShuaApplication.articleRewardPoint+"&unit=元宝";
        titleText.setText("分享文章");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // 让左侧按钮生效
        getSupportActionBar().setHomeButtonEnabled(true);
        // 显示左侧按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initWebView();
        loadUrl();

    }

    public void loadUrl() {
        // Does nothing when the WebView is missing or url is empty; initView sets url to a
        // non-empty address before calling it.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK receives the outcome of a share that left this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the share API is released
        // afterwards, so neither is left tied to a finished activity.
        if (webView != null) {
            webView.destroy();
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
        // Back first walks the page history; only when there is none does it fall through to the
        // default handling, which usually finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack())  {
                webView.goBack(); // 返回上一页面
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @JavascriptInterface
    public void shareArticle(final String image,  final String shareType,  final String title,  final String linkUrl,  final String description) {

        // Script calls arrive on a WebView background thread, and webView.getUrl must be read on
        // the UI thread, so both the check and the share run there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shares only while the loaded page is on the same host as url; after the page
                // navigates to another host, calls to shareArticle are ignored.
                if (webView == null || !isFromArticleHost(webView.getUrl())) {
                    return;
                }
                // Any shareType other than "timeline", null included, goes to SHARE_MEDIA.WEIXIN.
                SHARE_MEDIA share_media = "timeline".equals(shareType) ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(linkUrl);
                web.setTitle(title);//分享的标题
                web.setThumb(new UMImage(ArticleH5Activity.this, image));//图片url
                web.setDescription(description);//描述
                new ShareAction(ArticleH5Activity.this)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });
    }

    /**
     * Compares hosts case-insensitively: with url on api.article-share.example, a page at
     * API.Article-Share.example/a matches and one at other.example does not. An empty pageUrl or
     * url, or a url with no host, gives false.
     */
    private boolean isFromArticleHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Every callback is empty, so share success, failure and cancellation leave the screen
     * unchanged.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
