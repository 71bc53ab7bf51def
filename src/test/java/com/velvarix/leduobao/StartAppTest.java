/*
 * Starts the app as a launcher would and walks its start flow under Robolectric, with native
 * graphics on a 360x760dp xhdpi screen. newPhone resets the app's statics so each test sees a
 * fresh install. launch and start build an activity from an intent and grant any runtime
 * permission it asks for. follow keeps passing main-looper time and opening each activity the app
 * starts until the wanted one appears. print, texts and save report what a screen shows. The tests
 * assert on fragments, tabs, dialogs and the app server's recorded ad events.
 */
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
import android.content.Context;
import android.content.ContextWrapper;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

import com.blankj.utilcode.util.Utils;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.repair.RepairActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import app.config.AppConfig;
import app.config.UserPrefs;
import server.AppServer;
import shared.app.core.ad.TaskModeConfig;
import testutil.AppTest;

/**
 * The app's start, from the launcher activity as the manifest declares it, on a plain phone.
 * {@link #startsToMainOnFirstRun} is the README's start command: it prints each screen it reaches
 * (activity, visible texts) and saves the last one as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartAppTest extends AppTest {

    /**
     * The Robolectric application; activities the app starts are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newPhone() {
        plainPhone();
        // What the utility library's own manifest provider does at process start.
        Utils.init(app);
        // A fresh install: nothing a test before this one stored is left in the app's singletons.
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        // Each of these statics is set by some test below (server URL, ad flag, task-mode
        // property), so all of them are put back before every test.
        ShuaApplication.serverUrl = "";
        AppConfig.isAdEnabled = false;
        System.clearProperty(TaskModeConfig.PROPERTY);
    }

    @Test
    public void startsToMainOnFirstRun() throws IOException {
        Activity splash = launch();
        // Confirming the privacy dialog on a first run stores the consent and lets the start flow
        // go on.
        click(splash, R.id.tvConfirm);
        assertTrue(UserPrefs.getInstance().isPrivacy());

        MainActivity main = (MainActivity) follow(MainActivity.class);
        // Three seconds of looper time let the main screen's first loads fall due before it is
        // printed and saved.
        pass(3000);
        print(main);
        // The path is relative to the working directory; save creates target if missing.
        save(main, new File("target/start.png"));
        assertTrue(splash.isFinishing());
        assertEquals(0, main.currentTab);
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.withdrawFragment.isVisible());
    }

    /** The README's second start command: the same first start in task mode. */
    @Test
    public void startsInTaskModeOnFirstRun() throws IOException {
        // Set before launch so the app already reads task mode while starting; newPhone clears it
        // again.
        System.setProperty(TaskModeConfig.PROPERTY, "true");
        click(launch(), R.id.tvConfirm);
        MainActivity main = (MainActivity) follow(MainActivity.class);
        pass(3000);
        print(main);
        save(main, new File("target/start-task.png"));
        // In task mode the pure home page shows, and the game and sign tabs are hidden while the
        // mine tab stays.
        assertTrue(main.pureHomeFragment.isVisible());
        assertEquals(View.GONE, main.tabGame.getVisibility());
        assertEquals(View.GONE, main.tabSign.getVisibility());
        assertTrue(main.tabMine.isShown());
    }

    @Test
    public void nextStartShowsTheSplashAdThenMain() {
        click(launch(), R.id.tvConfirm);
        follow(MainActivity.class);
        // The main screen stored the server's open-ad config for the next start.
        await(() -> UserPrefs.getInstance().getAdvertOpen() != null && !UserPrefs.getInstance().getAdvertOpen().isEmpty());

        // Counted before the second start, so the final check sees only this start's show.
        int shown = adShows();
        Activity splash = launch();
        // The ad's skip view may be created late, so both its existence and its being shown are
        // awaited.
        await(() -> splash.findViewById(R.id.tv_skip) != null && splash.findViewById(R.id.tv_skip).isShown());
        print(splash);
        // The skip countdown runs from 5.
        assertTrue(((TextView) splash.findViewById(R.id.tv_skip)).getText().toString().matches("跳过 0[1-5]"));
        assertTrue(splash.findViewById(R.id.ad_image).isShown());
        follow(MainActivity.class);
        assertTrue(splash.isFinishing());
        // The server was told the ad was shown.
        await(() -> adShows() == shown + 1);
    }

    /** How many ad image shows the server has been told of. */
    private static int adShows() {
        // Counts "ImageShow" in the raw adEvents JSON. With limit -1, split keeps trailing empty
        // pieces, so n hits give n+1 pieces; "a ImageShow b ImageShow" splits into 3, returning 2.
        return AppServer.state("adEvents").split("ImageShow", -1).length - 1;
    }

    @Test
    public void declinedPrivacyEndsTheApp() {
        Activity splash = launch();
        click(splash, R.id.tvCancel);
        // Two seconds give the app time to close itself after the decline; no further activity may
        // have been started.
        pass(2000);
        assertTrue(splash.isFinishing());
        assertFalse(UserPrefs.getInstance().isPrivacy());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyLinksOpenTheAgreementAndPolicy() {
        Activity splash = launch();
        click(splash, R.id.tvtoProtocol);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The URL is expected under the extra key "money".
        assertEquals(AppConfig.protocolUrl, page.getStringExtra("money"));
        click(splash, R.id.tvtoPolicy);
        assertEquals(AppConfig.policyUrl, shadowOf(app).getNextStartedActivity().getStringExtra("money"));
        // Opening the links neither ends the splash nor records consent.
        assertFalse(splash.isFinishing());
        assertFalse(UserPrefs.getInstance().isPrivacy());
    }

    @Test
    public void gateStopsAPhoneWithUsbDebugging() {
        // Turning on ADB_ENABLED before launch makes the gate refuse after the privacy confirm.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Activity splash = launch();
        click(splash, R.id.tvConfirm);
        pass(1000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("USB调试"));
        // The positive button ends the splash without starting any other screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachTabOpensItsPage() {
        MainActivity main = returningUser();
        main.tabGame.performClick();
        // Idle after each click so the fragment change posted to the main thread is applied before
        // visibility is checked.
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
        // Consent but no token: a logged-out user.
        UserPrefs.getInstance().setPrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops what MainActivity started on its own, so the next intent read is the one the tab
        // opens.
        shadowOf(app).clearNextStartedActivities();
        main.tabSign.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velvarix.leduobao.ui.mine.LoginActivity", next.getComponent().getClassName());
        // The tab stays on home (0) when login is required.
        assertEquals(0, main.currentTab);
        assertTrue(main.homeFragment.isVisible());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = returningUser();
        // The first back only shows the toast and keeps the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // A security manager whose checkExit throws lets the test see System.exit without ending
        // the JVM; checkPermission is empty so every other check passes. finally restores the
        // previous one for later tests.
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
            // The app exits with status 0.
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was already finishing when exit was called.
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainStopsThePhoneWhenUsbDebuggingIsTurnedOnLater() {
        // The 90 s re-check counts on RxJava's computation clock.
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request gets the TestScheduler, so the re-check fires only
        // when the test advances it; finally resets the handler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            MainActivity main = returningUser();
            Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
            // At 89 s the re-check has not run, so no AlertDialog yet; one more second reaches 90
            // s and the dialog appears.
            clock.advanceTimeBy(89, TimeUnit.SECONDS);
            idle();
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("USB调试"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(main.isFinishing());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void repairNoticeClosesItsScreen() {
        // As the 407 answer handlers open it: alone in a new task.
        ShuaApplication.setUpdateInfo(null);
        Intent intent = new Intent(app, RepairActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Activity repair = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
        // Half a second for the notice text to be shown.
        pass(500);
        assertTrue(texts(repair.getWindow().getDecorView()).contains("系统维护中"));
        click(repair, R.id.tvConfirm);
        assertTrue(repair.isFinishing());
    }

    /** Thrown instead of ending the test process. */
    static class ExitCalled extends SecurityException {
        /**
         * The status passed to System.exit, checked to be 0.
         */
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** A user who agreed and logged in before, opening the main screen the way the splash does. */
    private MainActivity returningUser() {
        // Consent, the new-user popup flag and a token for user 2; serverUrl takes the same token
        // string.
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
        // The component's class is loaded by name so any app activity named in an intent can be
        // built; an unknown name fails the test.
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
            // Called directly, since granting in the shadow does not by itself call back the
            // activity.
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
        // The flow gets 30 s of wall-clock time; each round passes 200 ms of looper time and takes
        // at most one started intent.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            pass(200);
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component leaves the app; it is printed and skipped.
            if (next != null && next.getComponent() == null) {
                System.out.println("  [outside the app] " + next);
            } else if (next != null) {
                Activity screen = start(next);
                // Screens before the wanted one are started too, so their own timers and intents
                // keep the flow moving.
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

    /** Lets the clock run (and the server answer) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // Unlike follow, the condition is checked first, so it returns at once if already true; 10
        // s limit, 100 ms of looper time per round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pass(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void click(Activity screen, int id) {
        // Looks the id up in the whole decor view, so views outside the content layout are found
        // too; a missing id fails the test.
        View view = screen.getWindow().getDecorView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Prints the activity and the texts shown on it and on a dialog over it. */
    private static void print(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getName() + " " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = dialogOver(screen);
        if (dialog != null) {
            System.out.println("  [dialog] " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** The latest dialog, when it is showing over this activity. */
    private static Dialog dialogOver(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity or a context
        // that is not a wrapper is reached.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // An identity compare, so a dialog that belongs to another activity is not reported.
        return owner == screen ? dialog : null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and their whole subtrees are skipped; isShown also needs every ancestor
        // visible, so only what the user could see is kept.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; the order is depth-first in child order.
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
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialogOver(screen);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the screen dimmed with semi-transparent black. The
            // canvas shifts by half the size difference: a 1080-wide root and a 900-wide dialog
            // shift by 90 px.
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The result of mkdirs is not checked; an existing directory also makes it return false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[saved] " + file.getAbsolutePath());
    }
}
