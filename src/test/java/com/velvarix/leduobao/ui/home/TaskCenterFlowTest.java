package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.MissionRewardsPopup;
import com.velvarix.leduobao.advert.popup.OpenApp15sPopup;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.advert.popup.SuperDoublePermiss;
import com.velvarix.leduobao.advert.popup.SuperDoublePopup;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.popup.CommonH5Popup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.config.UserPrefs;
import app.promo.AppInitializer;
import app.promo.VoiceRewardManager;
import server.AppServer;
import testutil.AppTest;
import voiceserver.VoiceServer;

/** The task tab of MainActivity: each task type routed, the newbie guide, the super double and the Moku task wall. */
public class TaskCenterFlowTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> host;
    private MainActivity main;

    /** This class's server also lists a "go to withdraw" task (9). */
    @BeforeClass
    public static void moreTasks() throws ReflectiveOperationException {
        Field seed = Class.forName("server.Store").getDeclaredField("seed");
        seed.setAccessible(true);
        JsonArray tasks = ((JsonObject) seed.get(null)).getAsJsonArray("tasks");
        tasks.add(JsonParser.parseString("{\"type\": 9, \"promote\": 0, \"title_android\": \"去提现\", \"limit\": 1, \"cool_time\": 0, \"advert_position\": 17, \"url\": \"\"}"));
    }

    @Before
    public void newPhone() {
        newInstall();
        VoiceRewardManager.lastClickTime = 0;
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
        // What the utility library's own manifest provider does at process start.
        Utils.init(app);
    }

    /** MainActivity on its task tab for a returning, logged-in user, once the start has settled. */
    private TaskCenter2Fragment open(int userId) {
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        // Asked for the ad permissions before: the reward videos start at once.
        UserPrefs.getInstance().setSecondPermissionDialog(true);
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(userId));
        UserPrefs.getInstance().setUserId(userId + "");
        ShuaApplication.serverUrl = UserPrefs.getInstance().getToken();
        // What the application's start does once the privacy terms were accepted (the ad SDKs among it).
        AppInitializer.getInstance().init(app);
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        // The start settles (the super-double check runs 2 s in).
        idleFor(3000);
        waitFor(() -> ShuaApplication.advertConfig != null);
        main.tabGame.performClick();
        TaskCenter2Fragment tasks = main.taskCenterFragment;
        waitFor(() -> tasks.adapter.getData().size() > 0);
        idleFor(600);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // What the start opened is not this test's.
        }
        return tasks;
    }

    /** The newbie guide's layer over the screen (the guide library's own view). */
    private View guide() {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i).getClass().getSimpleName().equals("GuideLayout")) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    private <T extends View> T waitPopup(Class<T> type) {
        waitFor(() -> popup(main, type) != null);
        idleFor(300);
        return popup(main, type);
    }

    /** The row of the task of this type, laid out. */
    private static View row(TaskCenter2Fragment tasks, int type) {
        RecyclerView list = tasks.taskRecycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < tasks.adapter.getData().size(); i++) {
            if (tasks.adapter.getData().get(i).getType() == type) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no task of type " + type);
    }

    /** Taps a task's row, past the list's 500 ms double-tap guard. */
    private static void tap(TaskCenter2Fragment tasks, int type) {
        idleFor(600);
        row(tasks, type).performClick();
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void videoTaskPaysAfterTheVideoThenCoolsDownOnItsRow() {
        TaskCenter2Fragment tasks = open(3);
        int before = gold(3);
        tap(tasks, 2);
        // The reward video (scene TASK), then submitVideoReward.
        HomeRewardPopup paid = waitPopup(HomeRewardPopup.class);
        assertEquals(before + 3000, gold(3));
        assertEquals("+3000", paid.chestNumView.getText().toString());
        paid.findViewById(R.id.btn_sure).performClick();

        // The list reloads: the video task cools down 30 s, counted down on its row; a tap meanwhile does nothing.
        waitFor(() -> ((TextView) row(tasks, 2).findViewById(R.id.tv_item_btn)).getText().toString().endsWith("s"));
        idleFor(2000);
        String left = ((TextView) row(tasks, 2).findViewById(R.id.tv_item_btn)).getText().toString();
        assertTrue(left, left.matches("2\\ds"));
        tap(tasks, 2);
        idleFor(2000);
        assertEquals(before + 3000, gold(3));
    }

    @Test
    public void otherRowsClaimOrLeadToTheirPages() {
        TaskCenter2Fragment tasks = open(3);
        int before = gold(3);
        // 1: the chest is claimed on the server.
        tap(tasks, 1);
        waitPopup(HomeRewardPopup.class).findViewById(R.id.btn_sure).performClick();
        assertEquals(before + 1000, gold(3));

        // 5: the H5 task asks first, then opens its page.
        tap(tasks, 5);
        CommonH5Popup ask = waitPopup(CommonH5Popup.class);
        assertEquals("阅读任务", ask.titleView.getText().toString());
        ask.confirmView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("money").endsWith("h5/task"));

        // 3: the voice red packet: the status check, then the voice SDK's read page, offering the user's
        // share (0.5) of the ad's value (0.6 yuan) in gold.
        VoiceServer.kinds = new ArrayList<>(Arrays.asList("read"));
        tap(tasks, 3);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        SpeechVoiceReadPaperLandingActivity read = Robolectric.buildActivity(SpeechVoiceReadPaperLandingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idleFor(4000);
        assertEquals("+30000元宝", read.rewardText.getText().toString());

        // 8: the home bubble is claimed on the server; 9 goes to the withdraw tab.
        int now = gold(3);
        tap(tasks, 8);
        waitPopup(HomeRewardPopup.class).findViewById(R.id.btn_sure).performClick();
        assertEquals(now + 1000, gold(3));
        tap(tasks, 9);
        idle();
        assertEquals(4, main.currentTab);
    }

    @Test
    public void topCardSendsAUserWhoCanWithdrawToTheWithdrawTab() {
        // User 1 has more gold than the first withdraw level: the card's button leads there.
        TaskCenter2Fragment tasks = open(1);
        waitFor(() -> tasks.superInfo != null);
        idleFor(600);
        assertEquals("可以提现0.30元啦", tasks.balanceHint.getText().toString());
        tasks.topButton.performClick();
        idle();
        assertEquals(4, main.currentTab);
        assertNull(popup(main, SuperDoublePopup.class));
    }

    @Test
    public void newbieGuideLeadsFromHomeOverTheTaskCardToWithdraw() {
        open(4);
        main.tabHome.performClick();
        // The new user's reward popup closed: the home guide, then the task card's.
        main.onHomeRewardDismissed();
        idleFor(1600);
        touch(guide());
        idleFor(1200);
        assertEquals(3, main.currentTab);
        TaskCenter2Fragment tasks = main.taskCenterFragment;
        assertEquals(View.VISIBLE, tasks.guideFinger.getVisibility());
        assertNotNull(guide());
        touch(guide());
        idleFor(700);
        assertEquals(View.GONE, tasks.guideFinger.getVisibility());
        assertEquals(4, main.currentTab);
    }

    @Test
    public void superDoubleTaskRunsItsPopupsThenIsClaimed() throws InterruptedException {
        TaskCenter2Fragment tasks = open(3);
        int before = gold(3);
        waitFor(() -> tasks.superInfo != null);
        assertEquals("超级翻倍", tasks.topTitle.getText().toString());
        assertEquals("0/5", tasks.coinHint.getText().toString());
        // The app to open must be used 2 s here (the app's clock is the real one).
        UserPrefs.getInstance().setSuperDoublePlaySecond(2);
        tasks.topButton.performClick();
        SuperDoublePopup start = waitPopup(SuperDoublePopup.class);
        assertEquals(SuperDoubleManger.EnterState.CASH_SUPER_SUPER.ordinal(), ActiveConfig.state);
        assertEquals("46", UserPrefs.getInstance().getSuperDoubleParameter1());
        start.findViewById(R.id.layout_double).performClick();

        // After the reward video: the app to open, which the phone installs meanwhile.
        OpenApp15sPopup openApp = waitPopup(OpenApp15sPopup.class);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();
        openApp.findViewById(R.id.btTitle).performClick();
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        idleFor(500);

        // Back too early: the popup asks again.
        host.pause();
        host.resume();
        assertEquals("体验时间不足，请再试一次", ShadowToast.getTextOfLatestToast());
        OpenApp15sPopup again = waitPopup(OpenApp15sPopup.class);
        again.findViewById(R.id.btTitle).performClick();
        idleFor(500);
        host.pause();
        Thread.sleep(2100);
        host.resume();

        // Used long enough: the mission popup hands the video's reward to the task, claimed with submitTaskReward.
        waitPopup(MissionRewardsPopup.class).findViewById(R.id.btTitle).performClick();
        waitPopup(HomeRewardPopup.class);
        assertEquals(before + 2000, gold(3));
        assertEquals(-1, ActiveConfig.state);
        assertNull(UserPrefs.getInstance().getSuperDoubleBean());
        waitFor(() -> "1/5".equals(tasks.coinHint.getText().toString()));
    }

    @Test
    public void superDoubleAsksForUsageAccessBeforeItsVideo() {
        TaskCenter2Fragment tasks = open(3);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        tasks.topButton.performClick();
        waitPopup(SuperDoublePopup.class).findViewById(R.id.layout_double).performClick();
        SuperDoublePermiss ask = waitPopup(SuperDoublePermiss.class);
        ask.findViewById(R.id.atv_go2system).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        idleFor(2000);
        assertNull(popup(main, OpenApp15sPopup.class));

        // The cross on the double popup gives the flow up.
        popup(main, SuperDoublePopup.class).findViewById(R.id.img_close).performClick();
        idle();
        assertEquals(-1, ActiveConfig.state);
        assertNull(UserPrefs.getInstance().getSuperDoubleBean());
    }

    @Test
    public void mokuTaskOpensTheTaskWallOnceThePermissionsAreAllowed() {
        TaskCenter2Fragment tasks = open(3);
        // The user allowed them before: the utility library answers at once.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        tap(tasks, 7);
        idle();
        assertEquals("暂无试玩任务", ShadowToast.getTextOfLatestToast());
    }
}
