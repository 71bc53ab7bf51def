package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.dp.IDPWidget;
import com.google.gson.JsonParser;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.Buttle1Popup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.ui.popup.LoginPopup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ad.reward.RewardAdController;
import ad.reward.SessionManager;
import app.config.UserPrefs;
import app.promo.AppInitializer;
import server.AppServer;
import testutil.AppTest;

/**
 * The home tab (Home1Fragment) hosted in an activity's container the way MainActivity holds it as
 * tab 0, against the server stand-in and the SDK stand-ins.
 */
public class HomeTabTest extends AppTest {

    private ActivityController<AppCompatActivity> host;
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

    private static void login(int userId) {
        String token = "Bearer " + AppServer.tokenFor(userId);
        ShuaApplication.serverUrl = token;
        UserPrefs.getInstance().setToken(token);
        UserPrefs.getInstance().setUserId(userId + "");
    }

    private static int gold(int userId) {
        return JsonParser.parseString(AppServer.state("users")).getAsJsonObject()
                .getAsJsonObject(userId + "").get("gold").getAsInt();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the home tab and waits for the home config (bubble interval) and the app settings. */
    private void openHome() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        home = new Home1Fragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> Home1Fragment.bubbleIntervalMs == 30000 && ShuaApplication.dayLimit == 5);
    }

    /** The user leaves the app and comes back: the feed's video pauses, then continues. */
    private void leaveAndReturn() {
        host.pause();
        host.resume();
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T popup(Class<T> type) {
        ViewGroup decor = (ViewGroup) host.get().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return (T) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void feedIsTheContentSdksDrawWidget() {
        openHome();
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.fl_container) instanceof IDPWidget.WidgetFragment);
        // The settings the home screen copies into the app: min/max multiple and the daily cash times.
        assertEquals(2, ShuaApplication.adMaxPerDay);
        assertEquals(3, ShuaApplication.screenLockCount);
    }

    @Test
    public void ringRunsOnlyWhileTheVideoPlays() {
        openHome();
        assertEquals(View.VISIBLE, home.countDownView.getVisibility());
        assertFalse(home.countDownView.isAnimationRun());
        // Back on the home tab the feed's video continues: the 30 s ring runs; when it pauses, the ring pauses.
        host.pause();
        host.resume();
        assertTrue(home.countDownView.isAnimationRun());
        assertEquals(30000, home.countDownView.duration);
        host.pause();
        assertTrue(home.countDownView.animator.isPaused());
    }

    @Test
    public void bubbleWhenLoggedOutAsksToLogIn() {
        openHome();
        leaveAndReturn();
        idleFor(31000);
        LoginPopup popup = popup(LoginPopup.class);
        assertNotNull(popup);
        popup.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bubbleRewardPaysDoubleGoldAfterTheVideo() {
        login(3);
        int before = gold(3);
        openHome();
        leaveAndReturn();
        idleFor(31000);
        Buttle1Popup bubble = popup(Buttle1Popup.class);
        assertNotNull(bubble);
        bubble.clickLayout.performClick();
        // The reward video (scene BUBBLE), then receiveBubbleReward doubled: 2 x 1000 gold.
        waitFor(() -> popup(HomeRewardPopup.class) != null);
        assertEquals(before + 2000, gold(3));
        idleFor(500);
        popup(HomeRewardPopup.class).findViewById(R.id.btn_sure).performClick();
        idleFor(3000);
        assertNull(popup(HomeRewardPopup.class));
        assertTrue(events.contains("balance"));
    }

    @Test
    public void chestPaysAfterAVideoThenCoolsDown() {
        login(4);
        int before = gold(4);
        openHome();
        waitFor(() -> home.chestLayout.getVisibility() == View.VISIBLE && "11".equals(home.advertPosition));
        assertTrue(home.chestClickable);
        home.chestLayout.performClick();
        idleFor(500);
        popup(Buttle1Popup.class).clickLayout.performClick();
        waitFor(() -> popup(HomeRewardPopup.class) != null);
        assertEquals(before + 1000, gold(4));
        // The claim started the chest's cool time (600 s), shown on the chest until it ends.
        waitFor(() -> home.chestTimer != null);
        assertFalse(home.chestClickable);
        idleFor(2000);
        assertTrue(home.chestTextView.getText().toString().startsWith("09:5"));
    }
}
