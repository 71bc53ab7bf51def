package com.velvarix.leduobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppConfig;
import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

/**
 * The app's start, from the launcher activity as the manifest declares it, on a plain phone.
 * {@link #startsToMainOnFirstRun} is the README's start command: it prints each screen it reaches
 * (activity, visible texts) and saves the last one as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartAppTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newPhone() {
        plainPhone();
        // A fresh install: nothing a test before this one stored is left in the app's singletons.
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ShuaApplication.serverUrl = "";
        AppConfig.isAdEnabled = false;
    }

    @Test
    public void startsToMainOnFirstRun() throws IOException {
        Activity splash = launch();
        click(splash, R.id.tvConfirm);
        assertTrue(UserPrefs.getInstance().isPrivacy());

        MainActivity main = (MainActivity) follow(MainActivity.class);
        pass(3000);
        print(main);
        save(main, new File("target/start.png"));
        assertTrue(splash.isFinishing());
        assertEquals(0, main.currentTab);
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.withdrawFragment.isVisible());
    }

    @Test
    public void declinedPrivacyEndsTheApp() {
        Activity splash = launch();
        click(splash, R.id.tvCancel);
        pass(2000);
        assertTrue(splash.isFinishing());
        assertFalse(UserPrefs.getInstance().isPrivacy());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gateStopsAPhoneWithUsbDebugging() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Activity splash = launch();
        click(splash, R.id.tvConfirm);
        pass(1000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("USB调试"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachTabOpensItsPage() {
        MainActivity main = returningUser();
        main.tabGame.performClick();
        idle();
        assertTrue(main.taskCenterFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        main.tabSign.performClick();
        idle();
        assertTrue(main.signDayFragment.isVisible());
        main.tabMine.performClick();
        idle();
        assertTrue(main.withdrawFragment.isVisible());
        assertFalse(main.signDayFragment.isVisible());
        main.tabHome.performClick();
        idle();
        assertTrue(main.homeFragment.isVisible());
        assertEquals(0, main.currentTab);
    }

    @Test
    public void tabsBehindLoginOpenLoginWhenLoggedOut() {
        UserPrefs.getInstance().setPrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        main.tabSign.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velvarix.leduobao.ui.mine.LoginActivity", next.getComponent().getClassName());
        assertEquals(0, main.currentTab);
        assertTrue(main.homeFragment.isVisible());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = returningUser();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            main.onBackPressed();
            fail("the second back did not end the process");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainStopsThePhoneWhenUsbDebuggingIsTurnedOnLater() {
        MainActivity main = returningUser();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        pass(89000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pass(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("USB调试"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    /** Thrown instead of ending the test process. */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** A user who agreed and logged in before, opening the main screen the way the splash does. */
    private MainActivity returningUser() {
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(2));
        ShuaApplication.serverUrl = UserPrefs.getInstance().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the launcher activity of the manifest, with the launcher intent. */
    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        Activity screen = start(launcher);
        assertTrue(screen instanceof SplashActivity);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        print(screen);
        // A runtime permission request: the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("  allows " + Arrays.toString(asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            idle();
        }
        return screen;
    }

    /**
     * Lets the start flow run (main thread, server answers, the splash timers) and opens each
     * screen the app starts, until it reaches the given one.
     */
    private Activity follow(Class<? extends Activity> until) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            pass(200);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity screen = start(next);
                if (until.isInstance(screen)) {
                    return screen;
                }
            }
            assertTrue("the start flow stopped", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets ms of the main thread's clock pass, running what falls due. */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity screen, int id) {
        View view = screen.getWindow().getDecorView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Prints the activity and the texts shown on it and on a dialog over it. */
    private static void print(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getName() + " " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog] " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen, and a dialog shown over it, into a PNG. */
    private static void save(Activity screen, File file) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[saved] " + file.getAbsolutePath());
    }
}
