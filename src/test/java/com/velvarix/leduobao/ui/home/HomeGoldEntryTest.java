package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppConfig;
import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

/** The home tab's gold entry and wallet hints, in MainActivity as the app starts it. */
public class HomeGoldEntryTest extends AppTest {

    @Before
    public void newPhone() {
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ShuaApplication.serverUrl = "";
        AppConfig.isAdEnabled = false;
        Home1Fragment.bubbleIntervalMs = -1;
    }

    /** MainActivity for a returning user (0: logged out), once the home tab has its config. */
    private MainActivity open(int userId) {
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        if (userId > 0) {
            UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(userId));
            ShuaApplication.serverUrl = UserPrefs.getInstance().getToken();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.homeFragment.rewardImage != null && main.homeFragment.rewardImage.getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void goldEntryShowsWalletHintsAndOpensWithdraw() {
        // User 2 has 12000 gold and 0.50 yuan; the first withdraw steps, 0.3 yuan (30000 gold) and 20 yuan, show with what is missing.
        MainActivity main = open(2);
        Home1Fragment home = main.homeFragment;
        waitFor(() -> "18000".contentEquals(home.goldNeedView.getText()));
        assertEquals("0.30", home.goldWithdrawMoneyView.getText().toString());
        assertEquals("19.50", home.redNeedView.getText().toString());
        assertEquals("20.00", home.redWithdrawMoneyView.getText().toString());
        assertEquals(View.VISIBLE, home.goldHintLayout.getVisibility());
        home.goldFrame.performClick();
        idle();
        assertTrue(main.withdrawFragment.isVisible());
    }

    @Test
    public void goldEntryAsksALoggedOutUserToLogIn() {
        MainActivity main = open(0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before
        }
        main.homeFragment.goldFrame.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
