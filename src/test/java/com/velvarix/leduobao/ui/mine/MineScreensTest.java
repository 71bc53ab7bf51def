package com.velvarix.leduobao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.Me;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

public class MineScreensTest extends AppTest {

    @Before
    public void loginAsUser2() {
        String token = "Bearer " + AppServer.tokenFor(2);
        ShuaApplication.serverUrl = token;
        UserPrefs.getInstance().setToken(token);
        UserPrefs.getInstance().setUserId("2");
        UserPrefs.getInstance().setAgentCode("LDB002");
        UserPrefs.getInstance().setUserName("旅行的小鹿");
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().visible().get();
    }

    static JsonObject user(int id) {
        return new Gson().fromJson(AppServer.state("users"), JsonObject.class).getAsJsonObject(String.valueOf(id));
    }

    /** Whether the server's follows or blacks set holds the edge "from>to". */
    static boolean has(String part, String edge) {
        return new Gson().fromJson(AppServer.state(part), java.util.List.class).contains(edge);
    }

    @Test
    public void followingListButtonUnfollowsOnTheServer() {
        assertTrue(has("follows", "2>3"));
        FocusActivity screen = open(FocusActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 1);
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null && "厨房里的老王".equals(name.getText().toString())) row = i;
        }
        TextView button = list.getChildAt(row).findViewById(R.id.tvIsFocus);
        button.performClick();
        waitFor(() -> "关注".equals(button.getText().toString()));
        assertFalse(has("follows", "2>3"));
    }

    @Test
    public void friendProfileShowsTheFriendAndKeepsOwnStoredAccount() {
        FriendsDetailsActivity screen = open(FriendsDetailsActivity.class, new Intent().putExtra("USER_ID", "3"));
        waitFor(() -> "厨房里的老王".equals(screen.nameView.getText().toString()));
        assertEquals(View.VISIBLE, screen.followButton.getVisibility());
        assertEquals("LDB002", UserPrefs.getInstance().getAgentCode());
        assertEquals("旅行的小鹿", UserPrefs.getInstance().getUserName());
    }

    @Test
    public void birthdayPickedInEditProfileIsSavedAndShown() {
        Me.DataBean me = new Gson().fromJson("{\"id\":2,\"name\":\"旅行的小鹿\",\"birthday\":\"1995-05-20\"}", Me.DataBean.class);
        EditPersonalActivity screen = open(EditPersonalActivity.class, new Intent().putExtra(MineFragment.EXTRA_USER_DATA, me));
        assertEquals(4, screen.birthMonth);
        screen.tvBirthday.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2000, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2000-01-02".equals(screen.tvBirthday.getText().toString()));
        assertEquals("2000-01-02", user(2).get("birthday").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void settingsLogoutEndsTheSessionAndReturnsOk() {
        SettingActivity screen = open(SettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.logoutRow.getVisibility());
        screen.logoutRow.performClick();
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void settingsBlacklistUnblocksOnTheServer() {
        String[] answer = new String[1];
        app.config.ApiClient.getInstance().addBlack("4", new net.callback.ApiCallback<com.velvarix.leduobao.bean.AddBlack>() {
            @Override public void onSuccess(com.velvarix.leduobao.bean.AddBlack r) { answer[0] = r.getCode() + r.getMessage(); }
            @Override public void onFailure(int code, String msg) { answer[0] = code + msg; }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(has("blacks", "2>4"));
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.blackListRow.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        BlackListActivity screen = open(BlackListActivity.class, next);
        RecyclerView list = screen.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tvIsFocus).performClick();
        // Only the server is watched here: the adapter stand-in's row removal upsets the RecyclerView.
        for (int i = 0; i < 250 && has("blacks", "2>4"); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertFalse(has("blacks", "2>4"));
    }
}
