package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.MissionRewardsPopup;
import com.velvarix.leduobao.advert.popup.OpenApp15sPopup;
import com.velvarix.leduobao.advert.popup.SuperDoublePopup1;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.HomeBubbleReward;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.ui.popup.WithdrawFlowPopup;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ad.reward.RewardAdController;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

/** The task, sign-in and withdraw tabs of MainActivity and the super-double flow, against the server stand-in. */
public class TaskSignWithdrawTest extends AppTest {

    private ActivityController<MainActivity> host;
    private MainActivity main;

    @Before
    public void newPhone() {
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ShuaApplication.serverUrl = "";
        AppConfig.isAdEnabled = false;
        Home1Fragment.bubbleIntervalMs = -1;
        RewardAdController.instance = null;
        RewardAdController.lastClickTime = 0;
        RewardAdController.lastRewardTime = 0;
        ActiveConfig.reset();
    }

    /** MainActivity for a returning, logged-in user, once the start has settled. */
    private void open(int userId) {
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(userId));
        UserPrefs.getInstance().setUserId(userId + "");
        ShuaApplication.serverUrl = UserPrefs.getInstance().getToken();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        idleFor(3000);
    }

    private static JsonObject user(int id) {
        return JsonParser.parseString(AppServer.state("users")).getAsJsonObject().getAsJsonObject(id + "");
    }

    private static int gold(int id) {
        return user(id).get("gold").getAsInt();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T popup(Class<T> type) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) {
                return (T) decor.getChildAt(i);
            }
        }
        return null;
    }

    private <T extends View> T waitPopup(Class<T> type) {
        waitFor(() -> popup(type) != null);
        idleFor(300);
        return popup(type);
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int taskRow(TaskCenter2Fragment tasks, int type) {
        for (int i = 0; i < tasks.adapter.getData().size(); i++) {
            if (tasks.adapter.getData().get(i).getType() == type) {
                return i;
            }
        }
        throw new AssertionError("no task of type " + type);
    }

    /** Today's three videos, the withdraw's sign-in condition, rewarded through the app's client. */
    private static void watchThreeVideos() {
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < 3; i++) {
            ApiClient.getInstance().submitVideoReward("setup-" + System.nanoTime(), "100", "12", false,
                    new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
                        @Override
                        public void onDataReceived(BaseData<HomeBubbleReward> data) {
                            done.incrementAndGet();
                        }
                    });
        }
        waitFor(() -> done.get() == 3);
    }

    @Test
    public void taskCentreListsTasksAndPaysTheVideoTask() {
        open(3);
        int before = gold(3);
        main.tabGame.performClick();
        TaskCenter2Fragment tasks = main.taskCenterFragment;
        waitFor(() -> tasks.adapter.getData().size() == 5);
        assertEquals("超级翻倍", tasks.topTitle.getText().toString());
        assertEquals("0/5", tasks.coinHint.getText().toString());

        clickRow(tasks.taskRecycler, taskRow(tasks, 2));
        // The reward video (scene TASK), then submitVideoReward: 3000 gold.
        waitPopup(HomeRewardPopup.class);
        assertEquals(before + 3000, gold(3));
        // The list reloads: the video task cools down 30 s, counted down on its row.
        waitFor(() -> tasks.adapter.getData().get(taskRow(tasks, 2)).getCool_time() > 0);
        clickRow(tasks.taskRecycler, taskRow(tasks, 2));
        idleFor(2000);
        TextView button = tasks.taskRecycler.findViewHolderForAdapterPosition(taskRow(tasks, 2)).itemView.findViewById(R.id.tv_item_btn);
        assertTrue(button.getText().toString(), button.getText().toString().matches("2\\ds"));
        assertEquals(before + 3000, gold(3));
    }

    @Test
    public void taskWallTaskStartsMoku() {
        open(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.tabGame.performClick();
        TaskCenter2Fragment tasks = main.taskCenterFragment;
        waitFor(() -> tasks.adapter.getData().size() == 5);
        clickRow(tasks.taskRecycler, taskRow(tasks, 7));
        idle();
        assertEquals("暂无试玩任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsignedDayIsSignedByAVideoThenPaid() {
        open(4);
        int before = gold(4);
        main.tabSign.performClick();
        SignDayFragment sign = main.signDayFragment;
        waitFor(() -> sign.adapter.getData().size() == 7);
        assertEquals(0, sign.adapter.getData().get(0).getIs_sign());

        // Day 1 is not signed yet: the popup offers a video, whose reward signs today in.
        clickRow(sign.recyclerView, 0);
        waitPopup(CommonPopup.class).confirmView.performClick();
        waitFor(() -> sign.adapter.getData().get(0).getIs_sign() == 1);
        assertEquals(before, gold(4));

        idleFor(1000);
        clickRow(sign.recyclerView, 0);
        waitPopup(HomeRewardPopup.class);
        assertEquals(before + 1000, gold(4));
        waitFor(() -> sign.adapter.getData().get(0).getIs_reward() == 1);
        assertEquals("已领取", ((TextView) sign.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_day)).getText().toString());
    }

    @Test
    public void withdrawNeedsTodaysVideosThenPaysOut() {
        open(1);
        main.tabMine.performClick();
        WithdrawFragment withdraw = main.withdrawFragment;
        waitFor(() -> withdraw.bean != null && withdraw.goldAdapter.getData().size() == 3);
        assertEquals("UID：1", withdraw.tv_id.getText().toString());

        // Sign-in condition not met: the popup asks for the videos, nothing is withdrawn.
        withdraw.tv_btn_withdraw.performClick();
        CommonPopup refused = waitPopup(CommonPopup.class);
        assertTrue(refused.contentView.getText().toString().contains("观看广告 0/3"));
        refused.closeView.performClick();
        int before = gold(1);

        watchThreeVideos();
        main.tabHome.performClick();
        main.tabMine.performClick();
        waitFor(() -> withdraw.bean.getSign_data().getStatus() == 1);
        idleFor(1000);
        // The first level, 0.3 yuan = 30000 gold.
        withdraw.tv_btn_withdraw.performClick();
        WithdrawFlowPopup flow = waitPopup(WithdrawFlowPopup.class);
        assertEquals(before - 30000, gold(1));
        assertTrue(AppServer.state("withdrawals").contains("\"fen\":30"));
        assertNotNull(flow);

        // A second tap within 5 s of the answer is refused on the phone.
        withdraw.tv_btn_withdraw.performClick();
        assertEquals("提现过于频繁，请稍后再试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedWithdrawRunsTheSuperDoubleThenPays() {
        open(1);
        watchThreeVideos();
        main.tabMine.performClick();
        WithdrawFragment withdraw = main.withdrawFragment;
        waitFor(() -> withdraw.bean != null && withdraw.bean.getSign_data().getStatus() == 1);
        idleFor(1000);
        // The 1 yuan level asks for one super-double task first.
        clickRow(withdraw.rv_gold, 1);
        withdraw.tv_btn_withdraw.performClick();
        SuperDoublePopup1 doublePopup = waitPopup(SuperDoublePopup1.class);
        assertEquals(1, UserPrefs.getInstance().getSuperDoubleBean().getTask_total());
        int before = gold(1);

        doublePopup.findViewById(R.id.layout_double).performClick();
        // The video (scene SUPER, advert position 46), then the "open the app for a while" popup.
        OpenApp15sPopup open = waitPopup(OpenApp15sPopup.class);
        open.findViewById(R.id.btTitle).performClick();
        idle();
        host.pause();
        idleFor(UserPrefs.getInstance().getSuperDoublePlaySecond() * 1000L + 1000);
        host.resume();
        MissionRewardsPopup done = waitPopup(MissionRewardsPopup.class);
        done.findViewById(R.id.btTitle).performClick();

        // superDoubleWithdraw counts the task, then the withdraw goes through.
        waitPopup(WithdrawFlowPopup.class);
        assertEquals(before - 100000, gold(1));
        assertEquals(-1, ActiveConfig.state);
        assertNull(UserPrefs.getInstance().getSuperDoubleBean());
    }
}
