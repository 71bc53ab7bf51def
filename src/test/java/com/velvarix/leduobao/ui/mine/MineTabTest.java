/*
 * Drives the mine tab of MainActivity against the test server, logged in as user 2 with task mode
 * on, and checks what the tab shows and which screen each tap starts. Every test first runs
 * loginAsUser2, which resets UserPrefs and stores the session; mineTab then builds the main screen
 * and switches to the tab. The helper open clears the application's record of started activities,
 * clicks one view and returns the single Intent that click started, so each check sees only its
 * own tap. The works and likes tests go further, building the started screens from those Intents
 * and following the path from grid to player or publish screen.
 */
package com.velvarix.leduobao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.MeLikeVideoList;
import com.velvarix.leduobao.bean.MoreMeVideoList;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.notice.MessageActivity;
import com.velvarix.leduobao.video.VideoPlayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.util.DateUtils;
import net.callback.ApiCallback;
import server.AppServer;
import shared.app.core.ad.TaskModeConfig;
import testutil.AppTest;

/**
 * The mine tab (MineFragment) as MainActivity shows it in task mode (the TaskModeConfig setting on),
 * and the works and likes grids it opens.
 */
public class MineTabTest extends AppTest {

    /**
     * The application's shadow is where started activities are recorded and permissions are
     * granted, so open and the picker test both work through this object.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the invitation test can compare the raw token, without the Bearer prefix, against
     * the URL the tab builds.
     */
    private String token;

    @Before
    public void loginAsUser2() {
        // Task mode has to be switched on before any activity is built, since every test here
        // expects the task mode layout of the tab.
        System.setProperty(TaskModeConfig.PROPERTY, "true");
        // Clearing the static instance drops the UserPrefs object an earlier test filled, so the
        // settings below start from a fresh one.
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        // A stored session, as the application restores it at start.
        token = AppServer.tokenFor(2);
        // The same token for user 2 goes into the application's static fields and into UserPrefs;
        // all of them but deviceToken carry the Bearer prefix.
        ShuaApplication.serverUrl = "Bearer " + token;
        ShuaApplication.deviceToken = token;
        UserPrefs.getInstance().setToken("Bearer " + token);
        UserPrefs.getInstance().setUserId("2");
    }

    /** Opens the main screen and taps the mine tab. */
    private MainActivity mineTab(ActivityController<MainActivity> controller) {
        // setup runs the activity through create, start and resume; idle then lets the posted work
        // run before the tab is clicked.
        MainActivity main = controller.setup().get();
        idle();
        main.tabMine.performClick();
        idle();
        // Fails at once if the tab click did not bring the mine fragment forward, rather than
        // letting a later wait time out.
        assertTrue(main.mineFragment.isVisible());
        return main;
    }

    /**
     * Each time the condition is checked, the main looper first moves 50 ms ahead, so delayed
     * layout passes and posted callbacks get to run between checks.
     */
    private static void waitLaidOut(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Clicks the view and returns the screen it opened. */
    private Intent open(View root, int id) {
        // Without clearing, a screen started earlier in the test could be returned as if this
        // click had started it.
        shadowOf(app).clearNextStartedActivities();
        root.findViewById(id).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The failure message names the view by its resource entry name, so a dead entry is easy
        // to find.
        assertNotNull("nothing opened by " + app.getResources().getResourceEntryName(id), next);
        return next;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheServersProfileAndWalletAndOpensEachPage() {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        MineFragment mine = main.mineFragment;
        // Showing the tab puts the hint back and asks for the profile again: wait for its answer.
        waitFor(() -> "旅行的小鹿".equals(text(mine.nameText)) && text(mine.pointText).length() > 0
                && "走遍山川湖海".equals(text(mine.centerHintText)));
        assertEquals("编辑资料", text(mine.loginText));
        assertEquals("2", text(mine.followCountText));
        assertEquals("2", text(mine.fansCountText));
        assertEquals("12000", text(mine.pointText));
        assertEquals("12000", text(mine.balancePointText));
        // The 12000 points checked above are shown as this money text, about 0.50 yuan.
        assertEquals("(约等于0.50元)", text(mine.moneyText));

        View root = mine.getView();
        assertEquals(SettingActivity.class.getName(), screen(open(root, R.id.imgSetting)));
        assertEquals(FocusActivity.class.getName(), screen(open(root, R.id.llFocus)));
        assertEquals(FansActivity.class.getName(), screen(open(root, R.id.llFans)));
        assertEquals(MessageActivity.class.getName(), screen(open(root, R.id.imgNotice)));
        assertEquals(MyWorksActivity.class.getName(), screen(open(root, R.id.flMyWorks)));
        assertEquals(MyLoveActivity.class.getName(), screen(open(root, R.id.flMyLove)));
        assertEquals(AboutActivity.class.getName(), screen(open(root, R.id.llAbout)));
        Intent edit = open(root, R.id.imgAvatar);
        assertEquals(EditPersonalActivity.class.getName(), screen(edit));
        // The edit screen receives the profile bean under EXTRA_USER_DATA, so the name the tab
        // showed arrives there too.
        assertEquals("旅行的小鹿", ((com.velvarix.leduobao.bean.Me.DataBean) edit.getSerializableExtra(MineFragment.EXTRA_USER_DATA)).getName());
        // Web pages receive their URL under the "money" extra; the protocol and policy rows pass
        // the configured URLs unchanged.
        assertEquals(AppConfig.protocolUrl, open(root, R.id.lltoProtocol).getStringExtra("money"));
        assertEquals(AppConfig.policyUrl, open(root, R.id.lltoPolicy).getStringExtra("money"));
        Intent feedback = open(root, R.id.flKeFu);
        assertEquals(H5Activity.class.getName(), screen(feedback));
        assertEquals(AppConfig.h5BaseUrl + "feedback", feedback.getStringExtra("money"));
        // The invitation page gets the bare token appended as a query parameter, without the
        // Bearer prefix the stored session uses.
        assertEquals(AppConfig.h5BaseUrl + "helpEarn?token=" + token, open(root, R.id.imgInvitationFriend).getStringExtra("money"));
    }

    /** The works screen opened from the mine tab, once its grid shows the server's list. */
    private MineListVideoFragment worksGrid() {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        // The works screen is built from the Intent the works tile started; visible attaches it to
        // a window so its RecyclerView is laid out.
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, open(main.mineFragment.getView(), R.id.flMyWorks)).setup().visible().get();
        // The grid fragment sits in the R.id.flFans container of the works screen.
        MineListVideoFragment grid = (MineListVideoFragment) works.getSupportFragmentManager().findFragmentById(R.id.flFans);
        // Both the three items and a bound holder at position 1 are needed, since tests click that
        // row and scroll past the last video.
        waitLaidOut(() -> grid.adapter != null && grid.adapter.getData().size() == 3
                && grid.recyclerView.findViewHolderForAdapterPosition(1) != null);
        return grid;
    }

    @Test
    public void worksGridOpensThePlayerAtTheTappedVideo() {
        MineListVideoFragment grid = worksGrid();
        // User 2's videos, newest first.
        assertEquals(8, grid.adapter.getData().get(0).getId());
        grid.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(grid.getActivity()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), screen(play));
        // The player receives the tapped row's index, here 1, together with the full list of
        // three.
        assertEquals(1, play.getIntExtra("position", -1));
        assertTrue(play.getBooleanExtra("is_publish", false));
        MoreMeVideoList list = (MoreMeVideoList) play.getSerializableExtra("moreMeList");
        assertEquals(3, list.getDataList().size());
        assertEquals(4, list.getDataList().get(1).getId());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The player is only checked once its list view has moved to the passed position, so the
        // index extra is shown to take effect.
        waitLaidOut(() -> player.playView.getVideoListView().getCurrentPosition() == 1);
        assertEquals(3, player.videoList.size());
        assertEquals(4, player.videoList.get(1).getId());
    }

    @Test
    public void videoPickedFromTheWorksFooterOpensThePublishScreen() {
        MineListVideoFragment grid = worksGrid();
        // The storage permissions are granted before the upload tap; the test expects that tap to
        // start the picker directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Position 3 lies past the three videos, where the footer with the upload button is bound.
        grid.recyclerView.scrollToPosition(3);
        waitLaidOut(() -> grid.recyclerView.findViewById(R.id.tv_upload) != null);
        grid.recyclerView.findViewById(R.id.tv_upload).performClick();
        idle();
        Activity works = grid.getActivity();
        Intent picker = shadowOf(works).getNextStartedActivity();
        assertTrue(screen(picker).startsWith("com.luck.picture.lib."));
        LocalMedia picked = new LocalMedia();
        picked.setPath("/sdcard/DCIM/trip.mp4");
        picked.setAndroidQToPath("/sdcard/DCIM/trip.mp4");
        picked.setWidth(720);
        picked.setHeight(1280);
        // putIntentResult packs the picked media the way the picker returns it, and receiveResult
        // delivers that as an OK answer to the picker Intent.
        shadowOf(works).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        idle();
        Intent publish = shadowOf(works).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), screen(publish));
        PublishVideoActivity screen = Robolectric.buildActivity(PublishVideoActivity.class, publish).setup().get();
        assertEquals("/sdcard/DCIM/trip.mp4", screen.videoPath);
        // The cover keeps the picked video's 9:16 shape.
        assertEquals(screen.coverView.getLayoutParams().width * 1280 / 720, screen.coverView.getLayoutParams().height);
    }

    @Test
    public void likesGridOpensThePlayerWithTheLikedVideos() {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        MyLoveActivity likes = Robolectric.buildActivity(MyLoveActivity.class, open(main.mineFragment.getView(), R.id.flMyLove)).setup().visible().get();
        MineLikeVideoFragment grid = (MineLikeVideoFragment) likes.getSupportFragmentManager().findFragmentById(R.id.flFans);
        waitLaidOut(() -> grid.adapter != null && grid.adapter.getData().size() == 2
                && grid.recyclerView.findViewHolderForAdapterPosition(1) != null);
        grid.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(likes).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), screen(play));
        assertEquals(1, play.getIntExtra("position", -1));
        MeLikeVideoList list = (MeLikeVideoList) play.getSerializableExtra("moreLikeList");
        // The server's likes of user 2: videos 2 and 3, newest first.
        assertEquals(3, list.getDataList().get(0).getLikable_id());
        assertEquals(2, list.getDataList().get(1).getLikable_id());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        waitLaidOut(() -> player.playView.getVideoListView().getCurrentPosition() == 1);
        assertEquals(2, player.videoList.get(1).getId());
    }

    @Test
    public void unreadDotAndAdEntriesFollowTheServer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MineFragment mine = mineTab(controller).mineFragment;
        // User 2 has two unread notices.
        waitFor(() -> mine.unreadImage.getVisibility() == View.VISIBLE);
        // The server's third-party entries: game and takeaway on; the voice entry stays hidden.
        waitFor(() -> mine.gameAdLayout.getVisibility() == View.VISIBLE);
        // The game entry being on also stores the game flag in UserPrefs.
        assertTrue(UserPrefs.getInstance().isGameOpen());
        assertEquals(View.VISIBLE, mine.waimaiAdLayout.getVisibility());
        assertEquals(View.GONE, mine.voiceAdLayout.getVisibility());
        // The takeaway entry opens the coupon page.
        Intent coupon = open(mine.getView(), R.id.flAdWaiMai);
        assertEquals(H5Activity.class.getName(), screen(coupon));
        assertEquals(AppConfig.h5BaseUrl + "takeOutFood", coupon.getStringExtra("money"));

        // Once the notices and the news (fans, likes, comments) are read on the server, the dot
        // goes on the tab's next resume.
        markRead("notice");
        // Both kinds must be marked read; the dot stays while either the notices or the news have
        // unread items.
        markRead("");
        // The server's marks record the notice-read mark for user 2.
        assertTrue(AppServer.state("marks").contains("2:notice_read:2"));
        // Pausing and resuming the activity makes the tab fetch the unread counts again, which
        // hides the dot.
        controller.pause().resume();
        waitFor(() -> mine.unreadImage.getVisibility() == View.GONE);
    }

    /** Marks the user's notices ("notice") or news ("") read, as the message centre does. */
    private static void markRead(String kind) {
        // awaitAnswer is handed a lambda that passes its callback to sendNotice, so the test holds
        // until the server answers.
        awaitAnswer((ApiCallback<BaseData> answer) -> ApiClient.getInstance().sendNotice(kind, answer));
    }

    @Test
    public void atTheDailyAdLimitTheTabHidesAdsAndEarningEntries() {
        // Today's ad count, stored under the formatted current date, is set to the daily limit
        // before the tab is built.
        UserPrefs.getInstance().setIntForKey(DateUtils.formatDate(new Date()), ShuaApplication.dailyRewardAdLimit);
        MineFragment mine = mineTab(Robolectric.buildActivity(MainActivity.class)).mineFragment;
        waitFor(() -> "旅行的小鹿".equals(text(mine.nameText)));
        View root = mine.getView();
        // Each listed entry must be gone; the loop names the failing one by its resource entry
        // name.
        for (int id : new int[]{R.id.ll_ad_content, R.id.ll_withdraw, R.id.flKeFu, R.id.imgNotice, R.id.flMyWorks}) {
            assertEquals(app.getResources().getResourceEntryName(id), View.GONE, root.findViewById(id).getVisibility());
        }
    }

    @Test
    public void afterLogoutInSettingsTheTabAsksToLogIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MineFragment mine = mineTab(controller).mineFragment;
        waitFor(() -> "旅行的小鹿".equals(text(mine.nameText)));
        View root = mine.getView();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open(root, R.id.imgSetting)).setup().get();
        // The logout row clears the stored session at once, which the next line checks.
        settings.logoutRow.performClick();
        assertFalse(UserPrefs.getInstance().isLoggedIn());

        // The tab refreshes its logged-out look only on resume, so the checks below follow the
        // pause and resume.
        controller.pause().resume();
        assertEquals("登录", text(mine.loginText));
        assertEquals("点击登录，登录后体验更佳", text(mine.centerHintText));
        assertEquals(View.GONE, mine.nameText.getVisibility());
        // Each of these entries, when nobody is logged in, leads to the login screen instead of
        // its own page.
        for (int id : new int[]{R.id.tvLogin, R.id.imgAvatar, R.id.llFocus, R.id.imgNotice, R.id.flMyLove}) {
            assertEquals(LoginActivity.class.getName(), screen(open(root, id)));
        }
        // Settings and the agreement open without logging in.
        assertEquals(SettingActivity.class.getName(), screen(open(root, R.id.imgSetting)));
        assertEquals(AppConfig.protocolUrl, open(root, R.id.lltoProtocol).getStringExtra("money"));
    }

    @Test
    public void notificationBannerOpensTheSystemPageAndStaysClosed() {
        // With notifications off in the system, the tab shows its banner asking to turn them on.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MineFragment mine = mineTab(controller).mineFragment;
        assertEquals(View.VISIBLE, mine.noticeLayout.getVisibility());
        Intent page = open(mine.getView(), R.id.tv_notice_open);
        // The open button starts the system's notification settings for this package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, page.getAction());
        assertEquals(app.getPackageName(), page.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        mine.noticeCloseLayout.performClick();
        assertEquals(View.GONE, mine.noticeLayout.getVisibility());
        // After a close, a resume does not bring the banner back.
        controller.pause().resume();
        assertEquals(View.GONE, mine.noticeLayout.getVisibility());
    }

    @Test
    public void messagesThatLeadHomeBringTheHomeTabBack() {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        Intent messages = open(main.mineFragment.getView(), R.id.imgNotice);
        // A notice that leads home closes the message centre with OK.
        shadowOf(main).receiveResult(messages, Activity.RESULT_OK, null);
        idle();
        // Tab index 0 is the home tab, whose fragment is then visible in place of the mine
        // fragment.
        assertEquals(0, main.currentTab);
        assertTrue(main.pureHomeFragment.isVisible());
        assertFalse(main.mineFragment.isVisible());
    }
}
