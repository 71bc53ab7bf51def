package testutil;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.config.AppConfig;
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

    /** Runs what is due on the main thread. */
    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, letting the server's answers come in, until the condition holds (5 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
