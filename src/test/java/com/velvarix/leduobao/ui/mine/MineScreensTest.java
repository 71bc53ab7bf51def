/*
 * Drives the mine, following, fans, friend-profile, edit-profile, settings and about screens under
 * Robolectric against the in-process AppServer. After each action it checks both the UI and the
 * server's JSON state. Before each test the preferences singleton and fast-click timer are reset
 * and user 2 is logged in. Screens are reached by clicking through MainActivity and building each
 * next activity from the intent the previous one started. find, tap, confirm and row locate views
 * by text or type in the window's view tree, and has and user read the follows, blacks and users
 * parts of the server state.
 */
package com.velvarix.leduobao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.base.BaseListFragment;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.UpdateVerInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppConfig;
import app.dialog.UpdateVersionDialog;
import app.config.UserPrefs;
import server.AppServer;
import shared.app.core.ad.TaskModeConfig;
import testutil.AppTest;

/**
 * Following and fans lists, a friend's profile, edit profile and settings, reached as the app
 * reaches them: the mine tab (MainActivity's own, with the task-mode setting on) and the withdraw
 * tab's settings icon. The server's state is shared by the tests of this class, so they work on
 * different users or put back what they change.
 */
public class MineScreensTest extends AppTest {

    @Before
    public void loginAsUser2() {
        // Cleared here so the task-mode property is set only when a test goes through mineTab,
        // never left over from an earlier test.
        System.clearProperty(TaskModeConfig.PROPERTY);
        // Nothing a test before this one stored is left in the preferences' singleton.
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        String token = "Bearer " + AppServer.tokenFor(2);
        ShuaApplication.serverUrl = token;
        UserPrefs.getInstance().setToken(token);
        UserPrefs.getInstance().setUserId("2");
        UserPrefs.getInstance().setAgentCode("LDB002");
        UserPrefs.getInstance().setUserName("旅行的小鹿");
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        UserPrefs.getInstance().setSecondPermissionDialog(true);
        // The device clock starts anew in each test; a click time kept from the last one would
        // count as a double click.
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
    }

    /** The main screen once its start has settled. */
    static MainActivity main() {
        // Built without an intent; three seconds of main-looper time then pass, so delayed work
        // posted during start has run before any tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return main;
    }

    /** The mine tab with the logged-in user's profile loaded. */
    static MineFragment mineTab() {
        // Set before main() builds the activity, so the setting is already on while it starts.
        System.setProperty(TaskModeConfig.PROPERTY, "true");
        MainActivity main = main();
        main.tabMine.performClick();
        MineFragment mine = main.mineFragment;
        // Waits until the fragment's loaded profile is user 2's, the user logged in before each
        // test.
        waitFor(() -> mine.userData.getId() == 2);
        return mine;
    }

    /** Clicks the view of the mine tab and opens the screen it started. */
    static <A extends Activity> A fromMineTab(int view, Class<A> screen) {
        MineFragment mine = mineTab();
        mine.getView().findViewById(view).performClick();
        // The started intent is read from the host activity, through which the fragment's start is
        // recorded.
        return next(mine.getActivity(), screen);
    }

    /** Settings as the withdraw tab's settings icon opens it. */
    static SettingActivity settings() {
        MainActivity main = main();
        // The task-mode property stays cleared here, unlike in mineTab, and the settings icon is
        // looked up in the withdraw fragment after the tab click.
        main.tabMine.performClick();
        idle();
        main.withdrawFragment.getView().findViewById(R.id.img_setting).performClick();
        return next(main, SettingActivity.class);
    }

    /** The intent by which the activity started this screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // Drains queued starts until one targets the wanted class; starts to other screens are
        // consumed and lost, and null means none matched.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return intent;
    }

    /** Opens the screen the activity started, as the system would. */
    static <A extends Activity> A next(Activity from, Class<A> screen) {
        // Building from the matched intent hands the new screen the extras its caller put in.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().visible().get();
    }

    static JsonObject user(int id) {
        // Users are keyed by id strings, so the int is converted; a missing id gives null.
        return new Gson().fromJson(AppServer.state("users"), JsonObject.class).getAsJsonObject(String.valueOf(id));
    }

    /** Whether the server's follows or blacks set holds the edge "from>to". */
    static boolean has(String part, String edge) {
        // The part parses as a JSON array of strings, so membership is an exact string match:
        // "2>3" holds when the edge from user 2 to user 3 is stored.
        return new Gson().fromJson(AppServer.state(part), java.util.List.class).contains(edge);
    }

    /** The list row (or any view) under root whose TextView shows exactly this text. */
    static View find(View root, String text) {
        // Matches the whole text exactly, not a substring; the search is depth-first and returns
        // the first hit, so a view in a later-added subtree wins over one in the content.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            // The last child first: popups lie over the screen's content.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the entry with this text in the popup or dialog topmost on the activity's window. */
    static void tap(Activity screen, String text) {
        idle();
        View hit = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, hit);
        hit.performClick();
        // Lets half a second of main-looper time pass, so work the click posted with a delay runs
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The row of the screen's list holding this name, once the list has settled: its pages are in
     * (the adapter stand-in rebinds every row when the last page is told, which would undo a
     * button's new state).
     */
    static View row(FragmentActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rv);
        BaseListFragment<?> pages = null;
        // Keeps the last BaseListFragment the manager lists; if there is none, fragment stays null
        // and the wait below throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseListFragment) pages = (BaseListFragment<?>) f;
        }
        BaseListFragment<?> fragment = pages;
        View[] row = new View[1];
        waitFor(() -> {
            // While load-more is enabled, no row is taken before the fragment's page counter
            // reaches 2.
            if (fragment.isLoadMoreEnabled() && fragment.page < 2) return false;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only laid-out children are searched, so the row must be on screen; with several
                // matches, the last one in child order is kept.
                if (find(list.getChildAt(i), name) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    // ---- job 3: following, fans, a friend's profile

    @Test
    public void followingListButtonUnfollowsOnTheServer() {
        // Starting state: user 2 follows user 3, whose row is clicked below.
        assertTrue(has("follows", "2>3"));
        FocusActivity screen = fromMineTab(R.id.llFocus, FocusActivity.class);
        TextView button = row(screen, "厨房里的老王").findViewById(R.id.tvIsFocus);
        button.performClick();
        // The label changes only once the server has answered, so the follow edge is checked after
        // it.
        waitFor(() -> "关注".equals(text(button)));
        assertFalse(has("follows", "2>3"));
    }

    @Test
    public void fansListFollowsBackAndUnfollows() {
        // This fan is not followed back, so the button starts in the follow state; one click adds
        // the 2>4 edge and a second click removes it.
        FansActivity screen = fromMineTab(R.id.llFans, FansActivity.class);
        TextView button = row(screen, "萌宠日记").findViewById(R.id.tvIsFocus);
        assertEquals("关注", text(button));
        button.performClick();
        waitFor(() -> "已关注".equals(text(button)));
        assertTrue(has("follows", "2>4"));
        button.performClick();
        waitFor(() -> "关注".equals(text(button)));
        assertFalse(has("follows", "2>4"));
    }

    @Test
    public void friendProfileFromTheFansListFollowsAndShowsWorksAndLikes() {
        FansActivity fans = fromMineTab(R.id.llFans, FansActivity.class);
        row(fans, "萌宠日记").performClick();
        FriendsDetailsActivity screen = next(fans, FriendsDetailsActivity.class);
        // Waits for the friend's profile to arrive from the server before anything on it is
        // touched.
        waitFor(() -> "萌宠日记".equals(text(screen.nameView)));
        // Viewing a friend leaves the logged-in user's own stored code and name alone.
        assertEquals("LDB002", UserPrefs.getInstance().getAgentCode());
        assertEquals("旅行的小鹿", UserPrefs.getInstance().getUserName());
        assertEquals("关注", text(screen.followButton));
        screen.followButton.performClick();
        waitFor(() -> !"关注".equals(text(screen.followButton)));
        assertTrue(has("follows", "2>4"));
        // The friend's fan count now shows 1, the follow just added.
        assertEquals("1", text(screen.fansCountView));
        // The friend's fans list holds the logged-in user now, without a follow button on that row.
        screen.fansLayout.performClick();
        FansActivity hisFans = next(screen, FansActivity.class);
        assertEquals(View.GONE, row(hisFans, "旅行的小鹿").findViewById(R.id.tvIsFocus).getVisibility());
        // Works (videos 3 and 6) and likes (video 2) of user 4.
        MineListVideoFragment works = (MineListVideoFragment) screen.fragments.get(0);
        // The works adapter exists only once that fragment has loaded, so its null is waited out
        // before its two videos are counted.
        waitFor(() -> works.adapter != null && works.adapter.getData().size() == 2);
        // Switching the tab brings the likes fragment into play; currentTab records the choice.
        screen.tabLayout.setCurrentTab(1);
        idle();
        assertEquals(1, screen.currentTab);
        MineLikeVideoFragment likes = (MineLikeVideoFragment) screen.fragments.get(1);
        // Two waits: the adapter must exist before its data can be read.
        waitFor(() -> likes.adapter != null);
        waitFor(() -> likes.adapter.getData().size() == 1);
        // Following again undoes it.
        screen.followButton.performClick();
        waitFor(() -> "关注".equals(text(screen.followButton)));
        assertFalse(has("follows", "2>4"));
    }

    @Test
    public void friendProfileMenuReportsAndBlocks() {
        FocusActivity following = fromMineTab(R.id.llFocus, FocusActivity.class);
        row(following, "乐多宝官方").performClick();
        FriendsDetailsActivity screen = next(following, FriendsDetailsActivity.class);
        waitFor(() -> "乐多宝官方".equals(text(screen.nameView)));
        // The report list's cancel entry sends nothing; a reason is sent as its position + 1.
        screen.moreButton.performClick();
        tap(screen, "举报");
        tap(screen, "取消");
        screen.moreButton.performClick();
        tap(screen, "举报");
        tap(screen, "淫秽色情");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray reports = new Gson().fromJson(AppServer.state("reports"), JsonArray.class);
        // Exactly one report: the cancelled attempt must not have sent one.
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject();
        // Joined into one string so a single assertion checks reason, target type and target id:
        // the tapped reason at position 1 is sent as 2, against user 1.
        assertEquals("2/user/1", report.get("reason").getAsString() + "/" + report.get("target").getAsString() + "/" + report.get("target_id").getAsString());
        screen.moreButton.performClick();
        tap(screen, "拉黑");
        // The block needs an explicit confirm in the popup, found by id in the decor view.
        screen.getWindow().getDecorView().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(has("blacks", "2>1"));
        // User 2 followed user 1, as the following list showed, and blocking also drops that
        // follow.
        assertFalse(has("follows", "2>1"));
    }

    // ---- job 4: edit profile

    @Test
    public void birthdayPickedInEditProfileIsSavedAndShown() {
        EditPersonalActivity screen = fromMineTab(R.id.imgAvatar, EditPersonalActivity.class);
        // Before the picker opens, the screen holds a birth month of 4 taken from the profile.
        assertEquals(4, screen.birthMonth);
        screen.tvBirthday.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so month 0, day 2 is 2 January, shown and stored as
        // 2000-01-02.
        dialog.updateDate(2000, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2000-01-02".equals(screen.tvBirthday.getText().toString()));
        assertEquals("2000-01-02", user(2).get("birthday").getAsString());
        // The screen sets RESULT_OK once a change is saved.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void sexNameAndSignatureDialogsSaveOnTheServer() {
        EditPersonalActivity screen = fromMineTab(R.id.imgAvatar, EditPersonalActivity.class);
        assertEquals("旅行的小鹿", text(screen.tvName));
        screen.tvSex.performClick();
        tap(screen, "女");
        waitFor(() -> "女".equals(text(screen.tvSex)));
        // The chosen option is stored on the server as the same text the field shows.
        assertEquals("女", user(2).get("sex").getAsString());

        // A name over 10 characters is refused without a request.
        screen.tvName.performClick();
        // Eleven characters, one over the limit of 10 that the toast states.
        confirm(screen, "一二三四五六七八九十一");
        assertEquals("不能超过10个中英文字符", ShadowToast.getTextOfLatestToast());
        assertEquals("旅行的小鹿", user(2).get("name").getAsString());
        screen.tvName.performClick();
        confirm(screen, "山间小鹿");
        waitFor(() -> "山间小鹿".equals(text(screen.tvName)));
        // The accepted name reaches both the field and the server's record.
        assertEquals("山间小鹿", user(2).get("name").getAsString());

        screen.tvSign.performClick();
        confirm(screen, "看山看海");
        waitFor(() -> "看山看海".equals(text(screen.tvSign)));
        assertEquals("看山看海", user(2).get("signature").getAsString());
        // Saving through the popups sets RESULT_OK as the picker did.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Set back for the other tests.
        screen.tvName.performClick();
        confirm(screen, "旅行的小鹿");
        waitFor(() -> "旅行的小鹿".equals(text(screen.tvName)));
    }

    static void confirm(Activity screen, String input) {
        idle();
        // Takes the last InputConfirmPopupView among the decor view's direct children, the one
        // added most recently; popups nested deeper are not found.
        InputConfirmPopupView popup = null;
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof InputConfirmPopupView) popup = (InputConfirmPopupView) decor.getChildAt(i);
        }
        assertNotNull(popup);
        popup.inputField.setText(input);
        // The confirm button is found inside the popup by its text, not by id.
        find(popup, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void cityPickedInEditProfileIsSavedAndShown() {
        EditPersonalActivity screen = fromMineTab(R.id.imgAvatar, EditPersonalActivity.class);
        screen.tvAddr.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Walks the picker's three levels, province then city then district; the list is looked up
        // again on each level after idle() lets the previous click's update run.
        for (String level : new String[]{"广东省", "深圳市", "南山区"}) {
            idle();
            ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class);
            int at = 0;
            while (!level.equals(list.getAdapter().getItem(at).toString())) at++;
            list.performItemClick(null, at, at);
        }
        waitFor(() -> "广东省-深圳市-南山区".equals(text(screen.tvAddr)));
        assertEquals("广东省-深圳市-南山区", user(2).get("city").getAsString());
        // Besides the joined text, the server stores a numeric code for the chosen district.
        assertEquals("440305", user(2).get("county_id").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    static View find(View root, Class<?> type) {
        // Pre-order and depth-first with the first child first, unlike the text search; the root
        // itself can match.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void avatarPickedInEditProfileIsUploaded() throws Exception {
        EditPersonalActivity screen = fromMineTab(R.id.imgAvatar, EditPersonalActivity.class);
        screen.imgAvatar.performClick();
        // The avatar click starts a picker for a result; that same intent is used to deliver the
        // result back.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("avatar", ".png");
        // The file holds a few fixed bytes; only the stored path is checked afterwards, not the
        // image.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // putIntentResult packs the picked media list into the result intent that the screen reads
        // back.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Polled because the upload and the profile update run asynchronously; the server stores
        // the file under a media/upload_ prefix.
        waitFor(() -> user(2).get("avatar").getAsString().startsWith("media/upload_"));
        String avatar = user(2).get("avatar").getAsString();
        // The avatar view loads the uploaded image from the address the server answered.
        waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(screen.imgAvatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model")).endsWith(avatar));
    }

    // ---- job 5: settings

    @Test
    public void settingsLogoutEndsTheSessionAndReturnsOk() {
        SettingActivity screen = settings();
        assertEquals(View.VISIBLE, screen.logoutRow.getVisibility());
        screen.logoutRow.performClick();
        // The session is cleared at once on click, before the screen finishes with RESULT_OK.
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Logged out (as the mine tab opens settings), there is no logout row and the blacklist
        // asks for a login first.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, screen.getIntent()).setup().get();
        assertEquals(View.GONE, again.logoutRow.getVisibility());
        again.blackListRow.performClick();
        // Logged out, the blacklist row starts LoginActivity instead of the blacklist.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsBlacklistUnblocksOnTheServer() {
        String[] answer = new String[1];
        // Blocks user 4 as user 2 through the API client directly, waiting for either callback so
        // the edge exists before the screens open.
        app.config.ApiClient.getInstance().addBlack("4", new net.callback.ApiCallback<com.velvarix.leduobao.bean.AddBlack>() {
            @Override public void onSuccess(com.velvarix.leduobao.bean.AddBlack r) { answer[0] = r.getCode() + r.getMessage(); }
            @Override public void onFailure(int code, String msg) { answer[0] = code + msg; }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(has("blacks", "2>4"));
        SettingActivity settings = settings();
        settings.blackListRow.performClick();
        BlackListActivity screen = next(settings, BlackListActivity.class);
        row(screen, "萌宠日记").findViewById(R.id.tvIsFocus).performClick();
        // The toast follows the server's answer, so the edge is checked only after it.
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(has("blacks", "2>4"));
        idle();
        // After idle(), the unblocked row is gone from the list view too.
        assertNull(find(screen.findViewById(R.id.rv), "萌宠日记"));
    }

    @Test
    public void blacklistUnblocksTwoRowsTappedOneAfterTheOther() {
        // The second unblock's answer crashed the screen (row removed by a stale position).
        boolean followed = has("follows", "2>3");
        for (String id : new String[]{"4", "3"}) {
            String[] answer = new String[1];
            app.config.ApiClient.getInstance().addBlack(id, new net.callback.ApiCallback<com.velvarix.leduobao.bean.AddBlack>() {
                @Override public void onSuccess(com.velvarix.leduobao.bean.AddBlack r) { answer[0] = "ok"; }
                @Override public void onFailure(int code, String msg) { answer[0] = msg; }
            });
            waitFor(() -> answer[0] != null);
        }
        SettingActivity settings = settings();
        settings.blackListRow.performClick();
        BlackListActivity screen = next(settings, BlackListActivity.class);
        BlackListFragment list = (BlackListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // A user another test blocked may push the list's end out of sight: its next page is asked for there.
        waitFor(() -> list.adapter.getData().size() >= 2);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The scroll target is the last adapter position, so the end of the list comes into view
        // whatever the row count.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        View first = row(screen, "萌宠日记").findViewById(R.id.tvIsFocus);
        View second = row(screen, "厨房里的老王").findViewById(R.id.tvIsFocus);
        // Counted after both rows are found; both clicks go out before either answer, so the wait
        // expects exactly two fewer rows, for example 3 down to 1.
        int rows = list.adapter.getData().size();
        first.performClick();
        second.performClick();
        waitFor(() -> list.adapter.getData().size() == rows - 2);
        assertNull(find(screen.findViewById(R.id.rv), "萌宠日记"));
        assertNull(find(screen.findViewById(R.id.rv), "厨房里的老王"));
        // Puts back the follow that blocking user 3 removed.
        if (followed) {
            app.config.ApiClient.getInstance().followUser(3, new app.config.BaseResponseHandler<com.velvarix.leduobao.bean.BaseData<com.velvarix.leduobao.bean.FocusType>>() {
                @Override public void onDataReceived(com.velvarix.leduobao.bean.BaseData<com.velvarix.leduobao.bean.FocusType> d) { }
            });
            waitFor(() -> has("follows", "2>3"));
        }
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesOpensTheSiteAndCopiesTheEmail() {
        SettingActivity settings = settings();
        settings.aboutRow.performClick();
        AboutActivity screen = next(settings, AboutActivity.class);
        // Compared with the version the screen itself reports, so no fixed version is assumed.
        assertEquals("当前版本：" + screen.getVersionName(), text(screen.versionText));
        screen.updateLayout.performClick();
        // The update check asks the server and answers with a toast.
        waitFor(() -> "当前已经是最新版本啦!".equals(ShadowToast.getTextOfLatestToast()));
        screen.emailLayout.performClick();
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("support@company.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The email row copies the address to the clipboard and shows a toast; the row below opens
        // MineH5Activity.
        screen.cdLayout.performClick();
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineH5Activity.class.getName(), site.getComponent().getClassName());
        // The gateway URL travels in an extra named money.
        assertEquals(AppConfig.gatewayUrl, site.getStringExtra("money"));
    }

    @Test
    public void upgradeButtonWorksWhenTheServerSendsNoForceFlag() {
        // An update without a force flag showed an upgrade button that did nothing.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateVerInfo info = new Gson().fromJson("{\"app_feat_version_status\":true,\"app_feat_version_version\":\"1.1.0\","
                + "\"app_feat_version_url\":\"http://127.0.0.1/h5/download\"}", UpdateVerInfo.class);
        UpdateVersionDialog dialog = new UpdateVersionDialog(screen, info);
        dialog.show();
        // The shadow's listener check shows a click handler is attached; the cancel button stays
        // visible for an update that is not forced.
        assertNotNull(shadowOf(dialog.upgradeButton).getOnClickListener());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
    }

    @Test
    public void accountBindingBindsQqOnTheServerAndShowsIt() {
        SettingActivity settings = settings();
        settings.accountRow.performClick();
        AccountManagement screen = next(settings, AccountManagement.class);
        // User 2's phone, read from the server, marks the screen as loaded.
        waitFor(() -> "13800000002".equals(text(screen.phoneText)));
        assertEquals("未绑定", text(screen.qqText));
        screen.qqLayout.performClick();
        // Tapping QQ binds at once with the QQ sign-in's result, and the label changes from its
        // first text to the QQ nickname.
        waitFor(() -> "测试用户".equals(text(screen.qqText)));
        JsonObject qq = user(2).getAsJsonObject("binds").getAsJsonObject("qq");
        assertEquals("qq_standin_user", qq.get("open_id").getAsString());
        // Once QQ is bound its row is disabled, while the WeChat row keeps its first label.
        assertFalse(screen.qqLayout.isEnabled());
        assertEquals("未绑定", text(screen.wxText));
    }

    @Test
    public void privacyManagementShowsGrantsAndOpensTheAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // What the utility library's own manifest provider does at process start.
        Utils.init(app);
        // The phone's settings app, which shows an app's details page.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
        // The filter takes the details-settings action with the default category and package
        // scheme, so the intent the screen sends resolves to this activity.
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);

        SettingActivity settings = settings();
        settings.privacyRow.performClick();
        ActivityController<PrivacyManagementActivity> screen = Robolectric.buildActivity(PrivacyManagementActivity.class,
                started(settings, PrivacyManagementActivity.class)).setup();
        TextView camera = screen.get().findViewById(R.id.tv_camera);
        // The camera permission has not been granted yet, and the label reflects that.
        assertEquals("未开启", text(camera));
        // Granted in the system settings page, then back on the screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming makes the screen read the permission state again, as coming back
        // from the settings page would.
        screen.pause().resume();
        assertEquals("已开启", text(camera));
        screen.get().findViewById(R.id.ll_camera_authority).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        // The intent targets this app's own details page through a package: data URI.
        assertEquals("package:" + app.getPackageName(), open.getDataString());
    }
}
