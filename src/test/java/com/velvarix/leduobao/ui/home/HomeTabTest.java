package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.IDPWidget;
import com.google.gson.JsonObject;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.Buttle1Popup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.ui.popup.LoginPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ad.reward.RewardAdController;
import ad.reward.SessionManager;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.dialog.FriendRewardDialog;
import app.promo.AppInitializer;
import server.AppServer;
import testutil.AppTest;

/**
 * The home tab (Home1Fragment) of MainActivity as the app starts it, against the server stand-in
 * and the SDK stand-ins.
 */
public class HomeTabTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Home1Fragment home;
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onJump(JumpJson event) {
        events.add(event.getType());
    }

    @Before
    public void startApp() {
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ShuaApplication.serverUrl = "";
        ShuaApplication.multipleMax = 0;
        AppConfig.isAdEnabled = false;
        // What the app runs once the privacy terms are accepted, then the session's ad config.
        AppInitializer.getInstance().init(ShuaApplication.getContext());
        SessionManager.getInstance().clear();
        SessionManager.getInstance().refreshSession();
        waitFor(() -> ShuaApplication.advertConfig != null);
        RewardAdController.instance = null;
        RewardAdController.lastClickTime = 0;
        RewardAdController.lastRewardTime = 0;
        Home1Fragment.bubbleIntervalMs = -1;
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets time pass in 100 ms steps, each with an animation frame, so that chains of delayed
     * messages (timers, the gold's fly ticks) run as on a device: one idleFor runs only what is
     * due by its end, not what those messages post again.
     */
    private static void play(long ms) {
        for (long t = 0; t < ms; t += 100) {
            idleFor(100);
        }
    }

    /** Like waitFor, while time goes on frame by frame (the reward videos play meanwhile). */
    private static void waitPlaying(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            idleFor(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens MainActivity for a returning user (0: logged out) and waits for the home config (30 s
     * bubble interval) and the app settings. From then on, animation frames come only as the test
     * clock moves: Robolectric's default choreographer would run a whole animation (the 30 s ring)
     * inside any idle().
     */
    private void open(int userId) {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setPrivacy(true);
        prefs.setNewUserPopup(true);
        if (userId > 0) {
            prefs.setToken("Bearer " + AppServer.tokenFor(userId));
            prefs.setUserId(userId + "");
            ShuaApplication.serverUrl = prefs.getToken();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = main.homeFragment;
        waitFor(() -> Home1Fragment.bubbleIntervalMs == 30000 && ShuaApplication.multipleMax == 5);
        ShadowChoreographer.setPaused(true);
    }

    /** The user leaves the app and comes back: the feed's video pauses, then continues. */
    private void leaveAndReturn() {
        controller.pause();
        controller.resume();
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T popup(Class<T> type) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return (T) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void feedIsTheContentSdksDrawWidget() {
        open(0);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.fl_container) instanceof IDPWidget.WidgetFragment);
        // The settings the home screen copies into the app: min/max multiple and the daily cash times.
        assertEquals(2, ShuaApplication.multipleMin);
        assertEquals(3, ShuaApplication.dayCashTimes);
    }

    @Test
    public void clipboardTextWithAFriendsInviteCodeShowsTheInvitePopup() {
        // Text copied from a share holds the app's name and invite codes; user 2's own code does not count.
        ClipboardManager clipboard = (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "打开乐多宝，我的邀请码LDB002，好友邀请码ldb003"));
        open(2);
        idleFor(500);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FriendRewardDialog);
        FriendRewardDialog invite = (FriendRewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("厨房里的老王", invite.nameView.getText().toString());
        invite.receiveButton.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("money").endsWith("invite_help?shareInviteCode=LDB003"));
    }

    @Test
    public void ringRunsWhileTheVideoPlaysThenAsksToLogIn() {
        open(0);
        assertEquals(View.VISIBLE, home.countDownView.getVisibility());
        // The feed's first video started before the interval was known: no ring yet.
        assertFalse(home.countDownView.isAnimationRun());
        leaveAndReturn();
        play(10000);
        assertTrue(home.countDownView.isAnimationRun());
        assertEquals(120, home.countDownView.sweepAngle, 3);
        // The video pauses while the user is away: so does the ring, however long.
        controller.pause();
        play(60000);
        assertTrue(home.countDownView.animator.isPaused());
        assertEquals(120, home.countDownView.sweepAngle, 3);
        assertNull(popup(LoginPopup.class));
        // Back, the ring fills up over the 20 s left, then asks the logged-out user to log in.
        controller.resume();
        play(19000);
        assertTrue(home.countDownView.isAnimationRun());
        assertNull(popup(LoginPopup.class));
        play(1500);
        assertFalse(home.countDownView.isAnimationRun());
        LoginPopup popup = popup(LoginPopup.class);
        assertNotNull(popup);
        popup.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The popup closed and a new ring runs; at its end only a toast asks again.
        play(31000);
        assertNull(popup(LoginPopup.class));
        assertEquals("登录后观看视频即可获得元宝哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledRingAsksNothing() {
        // A ring cancelled midway (bubble switched off) still ended as if full and asked to log in.
        open(0);
        leaveAndReturn();
        play(10000);
        assertTrue(home.countDownView.isAnimationRun());
        home.countDownView.cancelCountDown();
        play(1000);
        assertFalse(home.countDownView.isAnimationRun());
        assertNull(popup(LoginPopup.class));
    }

    @Test
    public void bubbleSwitchedOffSaysTomorrowUntilTheServerTurnsItOn() {
        // The server stand-in's seeded config, changed here as its operator would.
        JsonObject seed = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "server.Store"), "seed");
        JsonObject config = seed.getAsJsonObject("home_config");
        config.addProperty("is_switch", 0);
        try {
            open(3);
            waitFor(() -> home.tomorrowView.getVisibility() == View.VISIBLE);
            leaveAndReturn();
            play(31000);
            assertFalse(home.countDownView.isAnimationRun());
            assertNull(popup(Buttle1Popup.class));
            // Each return to the app asks again; switched on, the next video runs the ring.
            config.addProperty("is_switch", 1);
            leaveAndReturn();
            waitFor(() -> home.tomorrowView.getVisibility() == View.GONE);
            leaveAndReturn();
            waitPlaying(() -> home.countDownView.isAnimationRun());
        } finally {
            config.addProperty("is_switch", 1);
        }
    }

    @Test
    public void bubbleRewardPaysDoubleGoldAfterTheVideo() {
        open(3);
        int before = gold(3);
        leaveAndReturn();
        play(30500);
        // Closed, a bubble pays nothing and the next ring starts.
        popup(Buttle1Popup.class).findViewById(R.id.iv_close).performClick();
        play(1000);
        assertNull(popup(Buttle1Popup.class));
        assertTrue(home.countDownView.isAnimationRun());
        assertEquals(before, gold(3));
        play(29500);
        Buttle1Popup bubble = popup(Buttle1Popup.class);
        assertNotNull(bubble);
        bubble.clickLayout.performClick();
        // The reward video (scene BUBBLE), then receiveBubbleReward doubled: 2 x 1000 gold.
        waitPlaying(() -> popup(HomeRewardPopup.class) != null);
        assertEquals(before + 2000, gold(3));
        idleFor(500);
        popup(HomeRewardPopup.class).findViewById(R.id.btn_sure).performClick();
        // The gold flies to the balance, which then shows the server's new gold.
        play(3000);
        assertNull(popup(HomeRewardPopup.class));
        assertTrue(events.contains("balance"));
        waitFor(() -> String.valueOf(gold(3)).contentEquals(home.coinBalanceView.getText()));
        assertTrue(home.countDownView.isAnimationRun());
    }

    @Test
    public void chestPaysAfterAVideoThenCoolsDown() {
        open(4);
        int before = gold(4);
        // The task centre's bean_type 1 task is the chest, at its advert position.
        waitFor(() -> home.chestLayout.getVisibility() == View.VISIBLE && "11".equals(home.advertPosition));
        assertTrue(home.chestClickable);
        idleFor(RewardAdController.MIN_INTERVAL_MS);
        home.chestLayout.performClick();
        idleFor(500);
        popup(Buttle1Popup.class).clickLayout.performClick();
        waitPlaying(() -> popup(HomeRewardPopup.class) != null);
        assertEquals(before + 1000, gold(4));
        // The claim started the chest's cool time (600 s), shown on the chest until it ends.
        waitFor(() -> home.chestTimer != null);
        assertFalse(home.chestClickable);
        play(2000);
        assertTrue(home.chestTextView.getText().toString().startsWith("09:5"));
        popup(HomeRewardPopup.class).findViewById(R.id.btn_sure).performClick();
        idleFor(1000);
        home.chestLayout.performClick();
        idleFor(500);
        assertNull(popup(Buttle1Popup.class));
    }
}
