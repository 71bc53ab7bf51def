package com.velvarix.leduobao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.ui.popup.CommonPopup;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ad.reward.RewardAdController;
import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

/** The task and withdraw tabs of MainActivity against the server stand-in. */
public class TaskSignWithdrawTest extends AppTest {

    private ActivityController<MainActivity> host;
    private MainActivity main;

    @Before
    public void newPhone() {
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ShuaApplication.serverUrl = "";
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
        // Asked for the ad permissions before: the reward videos start at once.
        UserPrefs.getInstance().setSecondPermissionDialog(true);
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(userId));
        UserPrefs.getInstance().setUserId(userId + "");
        ShuaApplication.serverUrl = UserPrefs.getInstance().getToken();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        idleFor(3000);
    }

    private <T extends View> T waitPopup(Class<T> type) {
        waitFor(() -> popup(main, type) != null);
        idleFor(300);
        return popup(main, type);
    }

    private static int taskRow(TaskCenter2Fragment tasks, int type) {
        for (int i = 0; i < tasks.adapter.getData().size(); i++) {
            if (tasks.adapter.getData().get(i).getType() == type) {
                return i;
            }
        }
        throw new AssertionError("no task of type " + type);
    }

    @Test
    public void taskCentreListsTasksAndItsTopCard() {
        open(3);
        main.tabGame.performClick();
        TaskCenter2Fragment tasks = main.taskCenterFragment;
        waitFor(() -> tasks.adapter.getData().size() == 5);
        assertEquals("超级翻倍", tasks.topTitle.getText().toString());
        assertEquals("0/5", tasks.coinHint.getText().toString());

        assertEquals(taskRow(tasks, 2) + 1, taskRow(tasks, 8));
    }

    @Test
    public void withdrawIsRefusedUntilTodaysVideosAreWatched() {
        open(1);
        int before = gold(1);
        main.tabMine.performClick();
        WithdrawFragment withdraw = main.withdrawFragment;
        waitFor(() -> withdraw.bean != null && withdraw.goldAdapter.getData().size() == 3);
        assertEquals("UID：1", withdraw.tv_id.getText().toString());

        // Sign-in condition not met: the popup asks for the videos, nothing is withdrawn.
        withdraw.tv_btn_withdraw.performClick();
        CommonPopup refused = waitPopup(CommonPopup.class);
        assertTrue(refused.contentView.getText().toString().contains("观看广告 0/3"));
        refused.closeView.performClick();
        assertEquals(before, gold(1));
    }
}
