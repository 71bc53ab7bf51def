package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.MissionRewardsPopup;
import com.velvarix.leduobao.advert.popup.OpenApp15sPopup;
import com.velvarix.leduobao.advert.popup.SuperDoublePopup1;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.HomeBubbleReward;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.mine.SettingActivity;
import com.velvarix.leduobao.ui.popup.BillFailPopup;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.ui.popup.WithdrawFlowPopup;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ad.reward.gromore.InterstitialGmManager;
import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.promo.AppInitializer;
import server.AppServer;
import testutil.AppTest;

/** The sign-in and withdraw tabs of MainActivity against the server stand-in. */
public class SignWithdrawTest extends AppTest {

    private ActivityController<MainActivity> host;
    private MainActivity main;

    @Before
    public void newPhone() {
        newInstall();
    }

    private static void login(int userId) {
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(userId));
        UserPrefs.getInstance().setUserId(userId + "");
        ShuaApplication.serverUrl = UserPrefs.getInstance().getToken();
    }

    /** MainActivity for a returning, logged-in user, once the start has settled. */
    private void open(int userId) {
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        UserPrefs.getInstance().setSecondPermissionDialog(true);
        login(userId);
        // What the splash screen starts once the privacy terms were accepted (the ad SDKs among it).
        AppInitializer.getInstance().init(ShuaApplication.getContext());
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        idleFor(3000);
    }

    /** Today's three reward videos, claimed doubled the way the home bubble does it. */
    private static void watchThreeVideos(int userId) {
        login(userId);
        int[] done = {0};
        for (int i = 0; i < 3; i++) {
            ApiClient.getInstance().receiveBubbleReward("", "1", "13", true, new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
                @Override
                public void onDataReceived(BaseData<HomeBubbleReward> data) {
                    assertEquals(200, data.getCode());
                    done[0]++;
                }
            });
        }
        waitFor(() -> done[0] == 3);
    }

    private static int withdrawn(int id) {
        int fen = 0;
        for (JsonElement e : JsonParser.parseString(AppServer.state("withdrawals")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == id) {
                fen += e.getAsJsonObject().get("fen").getAsInt();
            }
        }
        return fen;
    }

    private <T extends View> T waitPopup(Class<T> type) {
        try {
            waitFor(() -> popup(main, type) != null);
        } catch (AssertionError e) {
            ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < decor.getChildCount(); i++) {
                shown.append(decor.getChildAt(i).getClass().getSimpleName()).append(' ');
            }
            throw new AssertionError("no " + type.getSimpleName() + " over " + shown + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
        idleFor(300);
        return popup(main, type);
    }

    /** The last screen of the app started from MainActivity, which must be of this class. */
    private Intent started(Class<?> screen) {
        Intent last = null;
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                last = i;
            }
        }
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return last;
    }

    /** Taps a grid cell, past the app's 500 ms double-tap filter. */
    private static void tapRow(RecyclerView grid, int position) {
        idleFor(600);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(600);
    }

    private static String dayLabel(SignDayFragment sign, int position) {
        return ((TextView) sign.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_day)).getText().toString();
    }

    @Test
    public void unsignedDaySignsInByVideoThenItsRewardIsClaimed() {
        open(4);
        main.tabSign.performClick();
        SignDayFragment sign = main.signDayFragment;
        waitFor(() -> sign.adapter.getData().size() == 7);
        assertEquals("已经坚持 0 天", sign.signDayText.getText().toString());
        assertEquals("今日打卡进度：立即签到", sign.conditionText.getText().toString());

        // Day 1 is not signed yet: the popup offers the sign-in video.
        tapRow(sign.recyclerView, 0);
        CommonPopup ask = waitPopup(CommonPopup.class);
        waitFor(() -> ask.adContainer.getChildCount() == 1);
        ask.confirmView.performClick();
        waitFor(() -> sign.totalSignDays == 1);
        assertTrue(AppServer.state("marks").contains("\"4:sign_total\":1"));
        assertEquals("今日已打卡", sign.conditionText.getText().toString());
        assertEquals("可领取", dayLabel(sign, 0));

        // Signed: the day's 1000 gold is claimed at once and shown in the reward popup.
        int before = gold(4);
        tapRow(sign.recyclerView, 0);
        HomeRewardPopup reward = waitPopup(HomeRewardPopup.class);
        assertEquals("+1000", reward.amountView.getText().toString());
        assertEquals(before + 1000, gold(4));
        reward.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "已领取".equals(dayLabel(sign, 0)));
        // Once the coins have flown to the top, the balance there shows the server's.
        waitFor(() -> {
            idleFor(200);
            return ("" + gold(4)).equals(sign.coinBalanceText.getText().toString());
        });

        // The "withdraw" text at the top opens the withdraw tab.
        sign.redWithdrawBtn.performClick();
        idle();
        assertTrue(main.withdrawFragment.isVisible());
    }

    @Test
    public void signRewardPopupShowsHowFarTheNextWithdrawalIs() {
        // The sign-in reward popup hid the line telling how far the next withdrawal is.
        ShuaApplication.walletInfo = null;
        open(4);
        waitFor(() -> ShuaApplication.walletInfo != null);
        // The sign-in reward comes with no coin amount, as SignDayFragment builds it.
        HomeRewardPopup reward = new HomeRewardPopup(main, "1000", "");
        new XPopup.Builder(main).asCustom(reward).show();
        idle();
        assertEquals(View.VISIBLE, reward.balanceView.getVisibility());
        assertTrue(reward.balanceView.getText().toString().startsWith("离提现"));
    }

    @Test
    public void withdrawPaysToTheBoundWechatThenShowsItsFlow() {
        open(1);
        main.tabMine.performClick();
        WithdrawFragment withdraw = main.withdrawFragment;
        waitFor(() -> withdraw.bean != null && withdraw.goldAdapter.getData().size() == 3);
        assertEquals("UID：1", withdraw.tv_id.getText().toString());

        // Today's videos not watched yet: the popup asks for them and leads to the task tab.
        withdraw.tv_btn_withdraw.performClick();
        CommonPopup refused = waitPopup(CommonPopup.class);
        assertTrue(refused.contentView.getText().toString().contains("观看广告 0/3"));
        refused.confirmView.performClick();
        waitFor(() -> main.taskCenterFragment.isVisible());
        watchThreeVideos(1);
        main.tabMine.performClick();
        waitFor(() -> withdraw.bean.getSign_data().getStatus() == 1);
        assertEquals("已完成", withdraw.tv_sign_status.getText().toString());
        assertEquals("今日剩3次", ((TextView) withdraw.rv_gold.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_count)).getText().toString());
        tapRow(withdraw.rv_gold, 1);
        assertEquals(100000, withdraw.total);

        // No WeChat account to pay to: the server refuses, the fail popup tells why.
        int before = gold(1);
        withdraw.tv_btn_withdraw.performClick();
        BillFailPopup fail = waitPopup(BillFailPopup.class);
        assertEquals("请先绑定微信", fail.infoView.getText().toString());
        fail.dismiss();
        // A second tap within 5 s of the answer asks nothing of the server.
        idleFor(600);
        withdraw.tv_btn_withdraw.performClick();
        assertEquals("提现过于频繁，请稍后再试!", ShadowToast.getTextOfLatestToast());

        // Bound, and the 5 s (on the real clock) cut short.
        login(1);
        bindWechat("weixin_user1", "微信用户");
        withdraw.lastWithdrawTime = 0;
        idleFor(600);
        withdraw.tv_btn_withdraw.performClick();
        WithdrawFlowPopup flow = waitPopup(WithdrawFlowPopup.class);
        assertEquals("1", flow.tvMoney.getText().toString());
        assertEquals(before - 100000, gold(1));
        assertEquals(100, withdrawn(1));
        waitFor(() -> ("" + gold(1)).equals(withdraw.tv_coin_balance1.getText().toString()));
        flow.tv_button.performClick();

        // The 0.3 level asks for a super double first: its video, then the advertised app used for a
        // while (both times on the real clock: the 5 s after the last answer and the use are cut short).
        withdraw.lastWithdrawTime = 0;
        UserPrefs.getInstance().setSuperDoublePlaySecond(0);
        tapRow(withdraw.rv_gold, 0);
        withdraw.tv_btn_withdraw.performClick();
        SuperDoublePopup1 twice = waitPopup(SuperDoublePopup1.class);
        twice.findViewById(R.id.layout_double).performClick();
        // The video plays on the app's clock.
        waitFor(() -> {
            idleFor(200);
            return popup(main, OpenApp15sPopup.class) != null;
        });
        OpenApp15sPopup use = waitPopup(OpenApp15sPopup.class);
        use.findViewById(R.id.btTitle).performClick();
        host.pause().stop();
        host.restart().resume();
        MissionRewardsPopup done = waitPopup(MissionRewardsPopup.class);
        done.findViewById(R.id.btTitle).performClick();
        // Reported as done, then the 0.3 withdraw goes through.
        waitFor(() -> popup(main, WithdrawFlowPopup.class) != null && withdrawn(1) == 130);
        assertEquals(before - 130000, gold(1));

        // The wallet record page and the settings icon.
        idleFor(600);
        main.findViewById(R.id.img_record).performClick();
        Intent record = started(H5Activity.class);
        assertTrue(record.getStringExtra("money").contains("wallet?tabs=0"));
        idleFor(600);
        main.findViewById(R.id.img_setting).performClick();
        assertTrue(started(SettingActivity.class) != null);
    }

    @Test
    public void withdrawGuardsStopTheRequestOnTheScreen() {
        watchThreeVideos(2);
        open(2);
        main.tabMine.performClick();
        WithdrawFragment withdraw = main.withdrawFragment;
        waitFor(() -> withdraw.bean != null && withdraw.goldAdapter.getData().size() == 3);
        int before = gold(2);

        // 18000 gold is short of the 0.3 level's 30000: "earn more" opens the task tab.
        tapRow(withdraw.rv_gold, 0);
        withdraw.tv_btn_withdraw.performClick();
        CommonPopup poor = waitPopup(CommonPopup.class);
        assertEquals("余额不足", poor.titleView.getText().toString());
        assertEquals("完成任务即可获得更多元宝哦", poor.contentView.getText().toString());
        poor.confirmView.performClick();
        waitFor(() -> main.taskCenterFragment.isVisible());

        // Back on the tab an interstitial is asked for; a big level is checked against the
        // red-packet cash (0.50 of 20).
        String earlier = InterstitialGmManager.getInstance().sessionId;
        main.tabMine.performClick();
        waitFor(() -> {
            String interstitial = InterstitialGmManager.getInstance().sessionId;
            return interstitial != null && !interstitial.equals(earlier) && AppServer.state("adEvents").contains(interstitial);
        });
        tapRow(withdraw.rv_red, 0);
        assertEquals(View.VISIBLE, withdraw.ll_withdraw_condition.getVisibility());
        withdraw.tv_btn_withdraw.performClick();
        waitFor(() -> popup(main, CommonPopup.class) != null
                && "完成任务即可获得更多红包哦".equals(popup(main, CommonPopup.class).contentView.getText().toString()));
        popup(main, CommonPopup.class).closeView.performClick();

        // Behind a proxy nothing is asked.
        System.setProperty("http.proxyHost", "proxy.invalid");
        System.setProperty("http.proxyPort", "8080");
        try {
            idleFor(600);
            withdraw.tv_btn_withdraw.performClick();
            assertEquals("网络异常，请稍后再试!", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        // Logged out, the settings icon leads to the login screen.
        ShuaApplication.serverUrl = "";
        idleFor(600);
        main.findViewById(R.id.img_setting).performClick();
        assertTrue(started(LoginActivity.class) != null);
        assertEquals(before, gold(2));
        assertEquals(0, withdrawn(2));
    }

    @Test
    public void newbieGuidePointsAtWithdrawThenGoesHome() {
        open(3);
        // Where the task centre's guide ends (TaskCenterRefreshListener): the withdraw tab and its guide.
        main.hideGuideDelayed();
        idleFor(600);
        WithdrawFragment withdraw = main.withdrawFragment;
        assertTrue(withdraw.isVisible());
        idleFor(600);
        assertTrue(withdraw.newbieGuide != null);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View layer = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("GuideLayout", layer.getClass().getSimpleName());

        // A tap ends the guide and opens the home tab.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(300);
        assertTrue(main.homeFragment.isVisible());
        assertTrue(layer.getParent() == null);
    }
}
