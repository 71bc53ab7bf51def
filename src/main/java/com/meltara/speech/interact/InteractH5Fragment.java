/*
 * Hosts an ad landing page in a WebView inside a fragment and runs its back, close and refresh
 * controls. initView finds the views, builds a spinning refresh animation and attaches the web
 * clients. loadData runs afterwards: it resolves the package name, wires an AdManager and a
 * JavaScript bridge named "android" to the page, and loads the ad URL. The flags pageVisible,
 * topVisible, closeButtonShown and skipRetention are written by the visibility and state
 * callbacks, then read by updateBackButton, updateCloseButton and onCloseClick. Closing either
 * exits at once or opens a retention dialog, and posts video-status events on the EventBus around
 * that dialog.
 */
package com.meltara.speech.interact;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.manager.AdManager;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import org.greenrobot.eventbus.EventBus;

import sdk.voice.core.util.ExitHelper;
import speech.sdk.core.bridge.AdJsInterface;
import speech.sdk.core.client.H5ChromeClient;
import speech.sdk.core.client.H5WebViewClient;
import speech.sdk.core.dialog.RetentionDialog;
import speech.sdk.core.report.EventReporter;
import speech.sdk.core.util.ApkDownloadListener;
import speech.sdk.core.util.ClickCallback;
import speech.sdk.core.web.AdStatusListener;
import speech.sdk.core.web.WebJsBridge;

public class InteractH5Fragment extends BaseFragment {

    public WebView webView;
    public View backView;
    public View closeView;
    public TextView titleView;
    public View refreshLayout;
    public ImageView refreshIcon;
    public RotateAnimation refreshAnimation;

    /**
     * Set by onVisibilityChanged. While true the back button is shown, and the close button can
     * only appear when this is true.
     */
    public boolean pageVisible = false;
    /**
     * Last isTopPage value from onStateChanged. It is one of the two conditions that can reveal
     * the close button.
     */
    public boolean topVisible = false;
    /**
     * Becomes true the first time the close button is made visible. Nothing in this class sets it
     * back, so from then on the button reappears whenever the page is visible, even when the page
     * is not on top.
     */
    public boolean closeButtonShown = false;
    /**
     * When true, onCloseClick exits straight away without the retention dialog.
     */
    public boolean skipRetention = false;

    /**
     * Created in loadData. onDestroyView removes statusListener from it, so onDestroyView depends
     * on loadData having run.
     */
    public AdManager adController;
    public AdManager.Listener statusListener;

    public boolean loading;
    /**
     * Starts empty and is replaced by the page result's ad URL in loadData. Without a page result
     * the empty string is loaded, and the refresh button reloads whatever this field holds.
     */
    public String  adUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_fragment_interact_h5;
    }

    @Override
    public void initView(View target) {
        webView = target.findViewById(R.id.xlx_voice_web_view);
        backView = target.findViewById(R.id.xlx_voice_back);
        titleView = target.findViewById(R.id.xlx_voice_tv_title);
        refreshLayout = target.findViewById(R.id.xlx_voice_fl_refresh);
        refreshIcon = target.findViewById(R.id.xlx_voice_iv_refresh);
        closeView = target.findViewById(R.id.xlx_voice_close);

        // Rotates a full turn about the icon's centre, with the pivot at half its width and half
        // its height. Each turn takes 800 ms at a linear, steady speed, and repeat count -1 makes
        // it spin until the animation is cleared.
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(800);
        refreshAnimation.setRepeatCount(-1);
        refreshAnimation.setFillAfter(true);

        // The bridge and both clients are attached here, before loadData calls loadUrl, so the
        // first page load already goes through them.
        WebJsBridge.setup(webView);
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.setWebChromeClient(new H5ChromeClient(this));
    }

    @Override
    public void loadData() {
        // The base loadData runs first, because adDetail and overPageResult are read from the base
        // class right after it.
        super.loadData();
        String packageName = adDetail.packageName;
        // The ad detail's own package name wins when it is non-empty. Otherwise the page result's
        // H5 package name is used. If there is no page result, the possibly empty value from the
        // ad detail is kept.
        if (TextUtils.isEmpty(adDetail.packageName) && overPageResult != null) {
            packageName = overPageResult.getH5PackageName();
        }
        adController = AdManager.create(getContext(), adDetail.adId, adDetail.logId, packageName);
        // The listener is stored in a field so onDestroyView can remove this same instance.
        adController.addListener(statusListener = new AdStatusListener(webView, adDetail.adName,
                packageName));
        // Page scripts reach this object as "android". It receives the raw page data, or null when
        // there is no page result.
        webView.addJavascriptInterface(new AdJsInterface(getActivity(), adDetail,
                overPageResult != null ? overPageResult.getRawData() : null, adController,
                webView), "android");
        webView.setDownloadListener(new ApkDownloadListener(getActivity(), adDetail.logId,
                adDetail.tagId, adDetail.adId, packageName, false));
        if (overPageResult != null) {
            adUrl = overPageResult.getAdUrl();
        }
        webView.loadUrl(adUrl);

        backView.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // With no WebView history to go back through, it posts an interact-video change
                // event with the full-page flag set to false instead of navigating.
                if (webView == null || !webView.canGoBack()) {
                    EventBusEntity entity = EventBusEntity.createInteractVideoChange();
                    entity.putBoolean("bundle_is_full_page", false);
                    EventBus.getDefault().post(entity);
                } else {
                    // Walks backwards from offset -1, -2 and so on for as long as the WebView can
                    // move that far. It jumps to the first history entry that is a network URL and
                    // does not start with the excluded prefix. Example: the current index is 3,
                    // entries 2 and 1 fail the check and entry 0 passes, so offsets -1 and -2 are
                    // skipped and goBackOrForward(-3) runs. If no entry passes, the loop ends
                    // without navigating.
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    int index = -1;
                    while (webView.canGoBackOrForward(index)) {
                        String url = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() + index).getUrl();
                        if (URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("https://wx.tenpay.com")) {
                            webView.goBackOrForward(index);
                            break;
                        }
                        index--;
                    }
                }
            }
        });

        closeView.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        refreshLayout.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // The loading flag is set before the reload, and the spinner starts along with the
                // reload.
                setLoading(InteractH5Fragment.this, true);
                webView.loadUrl(adUrl);
                refreshIcon.startAnimation(refreshAnimation);
            }
        });
        // The title is null when there is no page result.
        titleView.setText(overPageResult != null ? overPageResult.getPageTitle() : null);
    }

    public final void onCloseClick() {
        // Exits at once unless skipRetention is false and the page result has a retention layer
        // with isShow equal to 1.
        if (skipRetention || overPageResult == null || overPageResult.getRetentionLayer() == null
                || overPageResult.getRetentionLayer().getIsShow() != 1) {
            ExitHelper.Holder.INSTANCE.exit();
            return;
        }

        // 发送视频状态改变的事件
        EventBusEntity entity = EventBusEntity.createInteractVideoStatusChange();
        // Posts a video status of true before the dialog opens. Cancelling the dialog posts false
        // through sendVideoStatusOff.
        entity.putBoolean("bundle_video_status", true);
        EventBus.getDefault().post(entity);

        RetentionDialog dialog = new RetentionDialog(getContext());
        OverPageResult.RetentionLayer layer = overPageResult.getRetentionLayer();
        if (layer != null) {
            EventReporter.report("interact_h5_quit_view");
            dialog.titleView.setText(layer.getTitle());
            dialog.contentView.setText(layer.getContent());
            dialog.exitButton.setText(layer.getExitButton());
            dialog.cancelButton.setText(layer.getCancelButton());
        }
        // Exit reports the click and leaves the page. Cancel reports the continue click and posts
        // the false status.
        dialog.exitListener = () -> onRetentionExitClick();
        dialog.cancelListener = () -> {
            // 发送视频状态改变的事件
            sendVideoStatusOff();
        };
        dialog.show();
    }

    // Reports the exit click of the retention dialog and leaves the page
    public static void onRetentionExitClick() {
        EventReporter.report("interact_video_h5_exit_click");
        ExitHelper.Holder.INSTANCE.exit();
    }

    /**
     * Reports the continue click and posts a video status of false, the counterpart of the true
     * event posted before the dialog opened.
     */
    private void sendVideoStatusOff() {
        EventReporter.report("interact_h5_quit_continue_click");
        EventBusEntity entity = EventBusEntity.createInteractVideoStatusChange();
        entity.putBoolean("bundle_video_status", false);
        EventBus.getDefault().post(entity);
    }

    /**
     * Stores the flag on the given fragment and returns that same value.
     */
    public static boolean setLoading(InteractH5Fragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public final void updateBackButton() {
        // The back button shows when the WebView has history or the page is visible, and is GONE
        // otherwise.
        boolean visible = webView.canGoBack() || pageVisible;
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateCloseButton() {
        // The close button is INVISIBLE, keeping its space, unless the page is visible and it is
        // either on top or was already shown. Example: visible and on top shows it and sets the
        // flag. Later, with top false but still visible, it stays shown. Once the page is hidden
        // it turns invisible, but the flag stays set.
        if (!pageVisible || !(topVisible || closeButtonShown)) {
            closeView.setVisibility(View.INVISIBLE);
        } else {
            closeButtonShown = true;
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added in loadData, so the manager stops calling into this
        // destroyed view.
        adController.removeListener(statusListener);
    }

    @Override
    public void onStateChanged(boolean isTopPage, boolean skipRetentionDialog) {
        // Both flags are stored before the two update methods run, because those methods read
        // them.
        skipRetention = skipRetentionDialog;
        topVisible = isTopPage;
        updateBackButton();
        updateCloseButton();
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean shouldScrollToPosition) {
        this.pageVisible = visible;
        // Scrolls only when the page becomes visible, the caller asks for it and auto-scroll
        // equals 1. It scrolls vertically to the page result's position, with x fixed at 0.
        if (visible && shouldScrollToPosition && webView != null && overPageResult != null && overPageResult.getEnableAutoScroll() == 1) {
            webView.scrollTo(0, overPageResult.getWebScrollPosition());
        }

        updateBackButton();
        updateCloseButton();
    }

}
