package testutil;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.bean.BindWX;
import com.velvarix.leduobao.ui.home.Home1Fragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import ad.reward.RewardAdController;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import net.callback.ApiCallback;
import server.AppServer;

/**
 * Base of the app's tests: the server stand-in runs on 127.0.0.1 and the app's addresses point at it
 * before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
        AppConfig.reload();
    }

    /** Each test class starts on a fresh server, seeded anew. */
    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    /**
     * Glide starts once in a test JVM: here, on the test's thread, before the app's own threads run.
     * A start that fails (seen once, on a busy machine, amid the app's threads) leaves Glide refusing
     * every later call in the JVM.
     */
    @Before
    public void startGlide() {
        Glide.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Makes the Robolectric device a plain phone, as the app's device gate expects one: a release
     * build of a retail model (not rooted, not an emulator), a SIM with a carrier, a dialer, USB
     * debugging off, no accessibility service and no HTTP proxy.
     */
    protected static void plainPhone() {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setDevice("cepheus");
        ShadowBuild.setProduct("cepheus");
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:11/RKQ1.200826.002/V12.5.1.0.RFACNXM:user/release-keys");
        ShadowBuild.setTags("release-keys");
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("46000");
        sim.setSimOperatorName("中国移动");
        sim.setNetworkOperatorName("中国移动");
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        IntentFilter dial = new IntentFilter("android.intent.action.DIAL");
        dial.addCategory("android.intent.category.DEFAULT");
        dial.addDataScheme("tel");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, null);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Binds a WeChat account to the logged-in user, through the app's own bind call. */
    protected static void bindWechat(String openId, String nickname) {
        awaitAnswer((ApiCallback<BindWX> answer) -> ApiClient.getInstance().bindAccount("wechat", openId, nickname,
                "", "", "", "", "", "", "", answer));
    }

    /** Makes one call through the app's ApiClient and waits until it is answered. */
    protected static <T> void awaitAnswer(Consumer<ApiCallback<T>> call) {
        boolean[] done = {false};
        call.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> done[0]);
    }

    /**
     * A new install's state: no saved preferences or token, the home bubbles' timer off, the reward
     * ad controller and the active-time config as at start.
     */
    protected static void newInstall() {
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ShuaApplication.serverUrl = "";
        Home1Fragment.bubbleIntervalMs = -1;
        RewardAdController.instance = null;
        RewardAdController.lastClickTime = 0;
        RewardAdController.lastRewardTime = 0;
        ActiveConfig.reset();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, letting the server's answers come in, until the condition holds (15 s at most: a busy machine answers slowly). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // With frames paused, a pending layout holds back the main thread's other messages
            // (the answers too) until its frame, which comes only as the clock moves.
            if (ShadowChoreographer.isPaused()) {
                idleFor(ShadowChoreographer.getFrameDelay().toMillis());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main thread within the next ms of the test clock. */
    protected static void idleFor(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user as the server stand-in holds it now. */
    protected static JsonObject serverUser(int id) {
        return JsonParser.parseString(AppServer.state("users")).getAsJsonObject().getAsJsonObject(id + "");
    }

    /** A user's gold on the server. */
    protected static int gold(int id) {
        return serverUser(id).get("gold").getAsInt();
    }

    /** The topmost popup of this type over the activity's window, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) {
                return (T) decor.getChildAt(i);
            }
        }
        return null;
    }
}
