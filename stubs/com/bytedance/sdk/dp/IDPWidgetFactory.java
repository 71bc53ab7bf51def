package com.bytedance.sdk.dp;

import org.json.JSONObject;

/**
 * Stand-in for the Pangle content SDK's widget factory. The create* calls give stand-in widgets
 * (a fragment with a label); the card/bubble/banner/push loads are not served and answer onError;
 * push, detail and log calls are accepted.
 */
public class IDPWidgetFactory {
    public interface Callback {
        void onError(int code, String msg);
    }

    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new IDPWidget("内容", params != null ? params.listener : null);
    }

    public IDPWidget createGrid(DPWidgetGridParams params) {
        return new IDPWidget("内容", null);
    }

    public IDPWidget createDoubleFeed(DPWidgetGridParams params) {
        return new IDPWidget("内容", null);
    }

    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new IDPWidget("资讯", null);
    }

    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new IDPWidget("资讯", null);
    }

    /**
     * pushNews, enterNewsDetail and uploadLog have empty bodies here, so nothing opens and nothing
     * is sent, unlike the SDK, which acts on them.
     */
    public void pushNews(DPWidgetNewsParams params) {
    }

    public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String category) {
    }

    public void uploadLog(String tag, String label, JSONObject data) {
    }

    /**
     * Every card, text-chain, bubble, banner and inner-push load fails at once here with code -1;
     * the SDK fetches the content and reports success or error to the callback.
     */
    public void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        notServed(callback);
    }

    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        notServed(callback);
    }

    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        notServed(callback);
    }

    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
        notServed(callback);
    }

    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
        notServed(callback);
    }

    public void loadTextChain(DPWidgetTextChainParams params, Callback callback) {
        notServed(callback);
    }

    public void loadBubble(DPWidgetBubbleParams params, Callback callback) {
        notServed(callback);
    }

    public void loadBanner(DPWidgetBannerParams params, Callback callback) {
        notServed(callback);
    }

    public void loadInnerPush(DPWidgetInnerPushParams params, Callback callback) {
        notServed(callback);
    }

    private static void notServed(Callback callback) {
        if (callback != null) {
            callback.onError(-1, "not served by the stand-in");
        }
    }
}
