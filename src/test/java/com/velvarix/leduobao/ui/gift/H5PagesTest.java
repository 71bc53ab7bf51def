/*
 * Drives the app's web pages under Robolectric. Each test builds an H5 container or puts a tab
 * fragment on screen, then calls the objects registered on its WebView under "android" and "wx"
 * directly, as page script would. It then reads the shadow WebView's last loaded URL or last
 * evaluated JavaScript to see how the native side answered. startApp resets shared static state
 * before every test: the ad session, the reward controller's singleton and timestamps, the token
 * and the bound flag. open and host are the two entry points, and time moves only through the
 * inherited waitFor, idle and idleFor helpers.
 */
package com.velvarix.leduobao.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.advert.H5Fragment;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.ui.game.GameFragment;
import com.velvarix.leduobao.ui.game.GameWelfareFragment;
import com.velvarix.leduobao.ui.home.VoiceFragment;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.BillFailPopup;
import com.velvarix.leduobao.ui.popup.BillFailPopup1;
import com.velvarix.leduobao.ui.popup.BillSuccessPopup;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.LackBalancePopup;
import com.velvarix.leduobao.ui.popup.RewardPopupFragment;
import com.velvarix.leduobao.ui.popup.WithdrawBindPopup;
import com.velvarix.leduobao.ui.popup.WithdrawTip1Popup;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ad.reward.RewardAdController;
import ad.reward.SessionManager;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.promo.AppInitializer;
import server.AppServer;
import testutil.AppTest;

/**
 * The web pages: the H5 container and its two bridges, called as the page's script would call them,
 * and the web tabs (welfare, game, lucky wheel).
 */
public class H5PagesTest extends AppTest {

    @Before
    public void startApp() {
        // Runs app initialisation and starts a fresh session, then blocks until the session has
        // filled ShuaApplication.advertConfig, so no test calls a bridge before that config
        // exists.
        AppInitializer.getInstance().init(ShuaApplication.getContext());
        SessionManager.getInstance().clear();
        SessionManager.getInstance().refreshSession();
        waitFor(() -> ShuaApplication.advertConfig != null);
        // Clearing the singleton and both timestamps gives each test a fresh reward controller,
        // not one still holding a previous test's click or reward time.
        RewardAdController.instance = null;
        RewardAdController.lastClickTime = 0;
        RewardAdController.lastRewardTime = 0;
        // The same Bearer token for user 1 goes into serverUrl and UserPrefs;
        // bridgeGivesTheSession compares bridge.getToken() with serverUrl, so both must hold it.
        String token = "Bearer " + AppServer.tokenFor(1);
        ShuaApplication.serverUrl = token;
        UserPrefs.getInstance().setToken(token);
        UserPrefs.getInstance().setUserId("1");
        // Bound by default so withdraw flows go straight to their popups; the two bind tests set
        // this back to false before opening the page.
        ShuaApplication.isWechatBound = true;
        // Moves the clock past the controller's minimum interval after the zeroed timestamps, so a
        // rewarded-ad call made at once in a test falls outside that interval.
        idleFor(RewardAdController.MIN_INTERVAL_MS);
    }

    /** The page as the app opens it: money = url, title. */
    private static H5Activity open(String path, String title) {
        // The container reads its page URL from the "money" extra and its title from "title"; the
        // path is appended to h5BaseUrl, so "task" loads h5BaseUrl + "task".
        Intent intent = new Intent(ShuaApplication.getContext(), H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + path).putExtra("title", title);
        // setup() takes the activity through create, start and resume, so the page has been loaded
        // and its JavaScript interfaces registered by the time this returns.
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static String lastJs(WebView webView) {
        // String.valueOf turns a null result, before any script has been evaluated, into "null",
        // so the startsWith checks inside waitFor loops don't throw while waiting for the first
        // answer.
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void containerOpensItsUrlWithTitleCookieRightButtonAndBack() {
        Intent intent = new Intent(ShuaApplication.getContext(), H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "withdraw").putExtra("title", "我的钱包").putExtra("Refresh", true);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals(AppConfig.h5BaseUrl + "withdraw", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("我的钱包", page.titleView.getText().toString());
        // The page gets showHeader=0 as a cookie on h5BaseUrl, and a ShareHost sits under "wx"
        // next to the main "android" bridge.
        assertTrue(CookieManager.getInstance().getCookie(AppConfig.h5BaseUrl).contains("showHeader=0"));
        assertTrue(shadowOf(page.webView).getJavascriptInterface("wx") instanceof H5Activity.ShareHost);

        // On the wallet page the right-hand text opens another container for the "wallet" path
        // titled 账户流水; the test only reads the intent and does not start it.
        page.rightText.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppConfig.h5BaseUrl + "wallet", next.getStringExtra("money"));
        assertEquals("账户流水", next.getStringExtra("title"));

        // Back finishes the page with RESULT_OK, which any caller that started it for a result
        // receives.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void adLandingPageLoadsTheUrlItIsGiven() {
        // The ad landing page is a different H5Activity, in the advert package, so it is written
        // fully qualified; its URL travels in EXTRA_URL and is shown by an H5Fragment inside it.
        Intent intent = new Intent(ShuaApplication.getContext(), com.velvarix.leduobao.advert.H5Activity.class)
                .putExtra(com.velvarix.leduobao.advert.H5Activity.EXTRA_URL, AppConfig.h5BaseUrl + "landing");
        com.velvarix.leduobao.advert.H5Activity page = Robolectric.buildActivity(com.velvarix.leduobao.advert.H5Activity.class, intent).setup().get();
        // Lets the fragment attach and load before findFragment looks it up.
        idle();
        H5Fragment fragment = page.findFragment(H5Fragment.class);
        assertEquals(AppConfig.h5BaseUrl + "landing", shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeGivesTheSessionAndNavigatesBackIntoTheApp() {
        H5Activity page = open("task", "赚元宝");
        // The "android" interface is the activity object itself, so each bridge call runs on the
        // same instance that shows the page.
        H5Activity bridge = (H5Activity) shadowOf(page.webView).getJavascriptInterface("android");
        assertEquals(ShuaApplication.serverUrl, bridge.getToken());
        assertEquals("6", bridge.getApiVersion());
        assertEquals(ShuaApplication.channelId, bridge.getChannel());

        bridge.openHome();
        idle();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("action"));

        bridge.login();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A turntable jump from the container finishes the page; where the wheel then opens is
        // checked in pageJumpEventOpensTheLuckyWheelPageFromTheMainScreen.
        bridge.jumpEvent("{\"type\":\"turntable\"}");
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageJumpBringsTheRunningMainScreenToTheTabItNames() throws Exception {
        // A running MainActivity must exist, so that the jump intent has an instance to be
        // delivered to.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        H5Activity page = open("task", "赚元宝");
        ((H5Activity) shadowOf(page.webView).getJavascriptInterface("android")).jumpToTask();
        idle();
        Intent jump = shadowOf(page).getNextStartedActivity();
        // Main is singleTask: the host hands the intent to the running instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, page.getPackageManager().getActivityInfo(jump.getComponent(), 0).launchMode);
        // Robolectric doesn't route a singleTask intent on its own, so newIntent hands it to the
        // running main screen; tab 3 is the one whose taskCenterFragment becomes visible.
        main.newIntent(jump);
        idle();
        assertEquals(3, main.get().currentTab);
        assertTrue(main.get().taskCenterFragment.isVisible());
    }

    @Test
    public void rewardedVideoFromThePageAnswersThePage() {
        H5Activity page = open("task", "赚元宝");
        H5Activity bridge = (H5Activity) shadowOf(page.webView).getJavascriptInterface("android");
        // rewardedAdvertEvent takes a scene and an id; the answer comes back later as a
        // javascript: URL naming the scene and 'true', which is why waitFor polls lastJs until it
        // appears.
        bridge.rewardedAdvertEvent("TASK", "12");
        waitFor(() -> lastJs(page.webView).startsWith("javascript:rewardedAdvertResult"));
        assertEquals("javascript:rewardedAdvertResult('TASK','true')", lastJs(page.webView));
    }

    @Test
    public void giftPopupConfirmAnswersThePageWithItsPopType() {
        H5Activity page = open("task", "赚元宝");
        // The payload's value fills the popup's amount, and its popType is echoed back to the page
        // when the user confirms, here SIGN.
        page.PopViewEvent("{\"title\":\"恭喜获得\",\"subTitle\":\"领取\",\"value\":\"50\",\"uiType\":0,\"popType\":\"SIGN\"}");
        idleFor(300);
        CommonPopup gift = popup(page, CommonPopup.class);
        assertNotNull(gift);
        assertEquals("50", gift.sumView.getText().toString());
        gift.confirmView.performClick();
        assertEquals("javascript:PopViewCallbackEvent('SIGN')", lastJs(page.webView));
    }

    @Test
    public void giftPopupWithoutDataIsIgnoredByThePageAndTheGameTab() {
        // A page calling the gift popup with no data crashed the app.
        H5Activity page = open("task", "赚元宝");
        // A null payload must show no popup and not throw, both in the container and in the game
        // tab's welfare bridge.
        page.PopViewEvent(null);
        idleFor(300);
        assertEquals(null, popup(page, CommonPopup.class));

        GameFragment game = GameFragment.newInstance();
        host(game);
        ((GameWelfareFragment.JsBridge) shadowOf(game.welfareFragment.webView).getJavascriptInterface("android")).PopViewEvent(null);
        idleFor(300);
        assertEquals(null, game.welfareFragment.rewardPopupFragment);
    }

    @Test
    public void withdrawResultPicksTheSuccessOrFailPopup() {
        H5Activity page = open("withdraw", "我的钱包");
        // Three results pick three popups: success gives BillSuccessPopup, the message
        // 今日已提现TIPS明天再来 gives BillFailPopup1, and 提现失败 gives BillFailPopup. All three are posted
        // before a single wait, so they are on screen together.
        page.WithdrawResultEvent("{\"success\":true,\"newUser\":false,\"message\":\"0.3\"}");
        page.WithdrawResultEvent("{\"success\":false,\"message\":\"今日已提现TIPS明天再来\"}");
        page.WithdrawResultEvent("{\"success\":false,\"message\":\"提现失败\"}");
        idleFor(300);
        assertNotNull(popup(page, BillSuccessPopup.class));
        assertNotNull(popup(page, BillFailPopup1.class));
        assertNotNull(popup(page, BillFailPopup.class));
    }

    @Test
    public void lackOfBalanceAsksForTheWechatBindFirst() {
        ShuaApplication.isWechatBound = false;
        H5Activity page = open("withdraw", "我的钱包");
        // With the flag false, even an empty payload leads to the bind popup, and the
        // lack-of-balance popup is not shown at all.
        page.PopLackBalanceEvent("{}");
        idleFor(300);
        assertNotNull(popup(page, WithdrawBindPopup.class));
        assertEquals(null, popup(page, LackBalancePopup.class));
    }

    @Test
    public void wechatBindResumesThePendingWithdraw() {
        ShuaApplication.isWechatBound = false;
        H5Activity page = open("withdraw", "我的钱包");
        page.PopViewWithdrawEvent("{\"curCashTaskInfo\":{\"task\":\"看视频\",\"rate\":\"1/3\",\"value\":\"0.3\",\"is_finish\":false,\"taskType\":\"task\",\"flag\":0}}");
        idleFor(1100);
        WithdrawBindPopup bind = popup(page, WithdrawBindPopup.class);
        bind.confirmButton.performClick();
        // After the bind confirm, the test waits for both the bound flag and the
        // WithdrawTip1Popup. It then checks that the server recorded the new account and that the
        // page got taskResult('BIND_WECHAT','true').
        waitFor(() -> ShuaApplication.isWechatBound && popup(page, WithdrawTip1Popup.class) != null);
        assertTrue(AppServer.state("users").contains("weixin_standin_user"));
        assertEquals("javascript:taskResult('BIND_WECHAT','true')", lastJs(page.webView));
    }

    @Test
    public void shareFromThePageFetchesTheShareLinkThenShares() {
        H5Activity page = open("helpEarn", "邀请好友");
        H5Activity.ShareHost wx = (H5Activity.ShareHost) shadowOf(page.webView).getJavascriptInterface("wx");
        // Sharing first fetches the share link from the server, so the test polls for the success
        // toast instead of asserting at once.
        wx.shareToWEIXIN_CIRCLE("{\"title\":\"一起赚\",\"des\":\"邀请\"}");
        waitFor(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        ((H5Activity) shadowOf(page.webView).getJavascriptInterface("android")).openArticle();
        idle();
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleH5Activity.class.getName(), article.getComponent().getClassName());
        ArticleH5Activity articlePage = Robolectric.buildActivity(ArticleH5Activity.class, article).setup().get();
        assertTrue(shadowOf(articlePage.webView).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void notificationSettingsAnswerThePageOnReturn() {
        Intent intent = new Intent(ShuaApplication.getContext(), H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "task").putExtra("title", "赚元宝");
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        H5Activity page = controller.get();
        H5Activity bridge = (H5Activity) shadowOf(page.webView).getJavascriptInterface("android");
        // The reminder flag set through the bridge is read back through the same bridge.
        bridge.setCalendarReminded();
        assertTrue(bridge.isCalendarReminded());
        bridge.toNotify();
        idle();
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // Pausing and resuming stands in for the user coming back from the system settings; on
        // resume the page is answered with taskResult('OPEN_NOTIFICATION', ...).
        controller.pause().resume();
        assertTrue(lastJs(page.webView).startsWith("javascript:taskResult('OPEN_NOTIFICATION',"));
    }

    /** A fragment in a plain screen's container, as the tabs put their pages. */
    private static AppCompatActivity host(Fragment fragment) {
        // A bare screen whose one FrameLayout has the id fl_container, the id the tab fragments
        // are added into. commitNow attaches the fragment at once, and idle then runs what its
        // views post.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout box = new FrameLayout(screen);
        box.setId(R.id.fl_container);
        screen.setContentView(box);
        screen.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        idle();
        return screen;
    }

    @Test
    public void luckyWheelTabLoadsItsPageAndItsRewardCardAnswersThePage() {
        TurntableFragment wheel = TurntableFragment.newInstance();
        host(wheel);
        // The wheel fragment loads h5BaseUrl + "activity_turntable" by itself once attached.
        assertEquals(AppConfig.h5BaseUrl + "activity_turntable", shadowOf(wheel.webView).getLastLoadedUrl());
        TurntableFragment.JsBridge bridge = (TurntableFragment.JsBridge) shadowOf(wheel.webView).getJavascriptInterface("android");
        bridge.PopViewEvent("{\"title\":\"领取成功!\",\"subTitle\":\"收下\",\"value\":\"88\",\"uiType\":0,\"popType\":\"ROTOR\"}");
        idleFor(1000);
        RewardPopupFragment card = wheel.rewardPopup;
        assertEquals("88", card.sumText.getText().toString());
        // Confirming the card sets wheel.rewardPopup back to null and answers the page with the
        // ROTOR popType.
        card.confirmButton.performClick();
        idle();
        assertEquals(null, wheel.rewardPopup);
        assertEquals("javascript:PopViewCallbackEvent('ROTOR')", lastJs(wheel.webView));
    }

    @Test
    public void pageJumpEventOpensTheLuckyWheelPageFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        H5Activity page = open("task", "赚元宝");
        ((H5Activity) shadowOf(page.webView).getJavascriptInterface("android")).jumpEvent("{\"type\":\"turntable\"}");
        idle();
        Intent wheel;
        // Other activities may already be in the started-intent queue, so the loop drains it until
        // it reaches an H5Activity intent; if the queue runs out, wheel is null and the next line
        // throws.
        do {
            wheel = shadowOf(main).getNextStartedActivity();
        } while (wheel != null && !H5Activity.class.getName().equals(wheel.getComponent().getClassName()));
        assertEquals(AppConfig.h5BaseUrl + "activity_turntable", wheel.getStringExtra("money"));
        assertEquals("幸运大转盘", wheel.getStringExtra("title"));
    }

    @Test
    public void welfareAndGameTabsLoadTheirPages() {
        VoiceFragment welfare = VoiceFragment.newInstance();
        host(welfare);
        // The welfare tab uses AppConfig.baseUrl, not h5BaseUrl, while the game tab's page is
        // h5BaseUrl + "my_game", loaded in its welfareFragment.
        assertEquals(AppConfig.baseUrl + "welfare", shadowOf(welfare.webView).getLastLoadedUrl());

        GameFragment game = GameFragment.newInstance();
        host(game);
        assertEquals(AppConfig.h5BaseUrl + "my_game", shadowOf(game.welfareFragment.webView).getLastLoadedUrl());
    }
}
