/*
 * Shows a web page for a url passed in through the fragment's arguments. newInstance stores the
 * url in a Bundle, initView sets up the WebView, and initData loads the page. initData uses
 * webView, so initView must run before it.
 */
package com.velvarix.leduobao.advert;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.R;

/**
 * The ad landing page H5Activity hosts: loads the url it is given, follows links inside itself and
 * steps back through its history on the back key.
 */
public class H5Fragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and initData; both must use the same string.
     */
    private static final String KEY_URL = "url";

    public WebView webView;

    public static H5Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_advert_h5;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = findView(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode scales pages laid out for wider screens down
        // to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Missing arguments or a null or empty url leave the page blank instead of failing.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The null check covers a back press that arrives before initView has set webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no page history left, the base result decides whether the host handles the back
        // key.
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources before the base class finishes tearing down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
