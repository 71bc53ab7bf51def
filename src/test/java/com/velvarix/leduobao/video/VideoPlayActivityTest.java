/*
 * Tests the short-video player with Robolectric against AppServer, driving the app the way a user
 * would and checking both the views and the server's JSON state. The static helpers form a chain:
 * openFromSearch types a keyword into the search screen, taps one result and starts the player
 * with the intent the tap produced. waitPlaying then waits for that page to be current with its
 * cover hidden, and row fetches its holder. login and the direct token assignments set up the user
 * state before a player opens. Waits go through AppTest.waitFor, which runs the main looper until
 * the server's answers arrive.
 */
package com.velvarix.leduobao.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.AlivcVideoListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.ui.home.search.SearchActivity;
import com.velvarix.leduobao.ui.mine.FriendsDetailsActivity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.mine.MineListVideoFragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

public class VideoPlayActivityTest extends AppTest {

    /**
     * Writes the same bearer token for userId into ShuaApplication.serverUrl and UserPrefs, and
     * saves the id as a string, so requests made afterwards are tied to that user. It has to run
     * before the player opens.
     */
    public static void login(int userId) {
        String token = AppServer.tokenFor(userId);
        ShuaApplication.serverUrl = "Bearer " + token;
        UserPrefs.getInstance().setToken("Bearer " + token);
        UserPrefs.getInstance().setUserId(userId + "");
    }

    /** Like waitFor, but lets the clock run on too, so views are laid out and animations end. */
    public static void waitLaidOut(BooleanSupplier condition) {
        // Each check first moves the main looper's clock on by 50 ms. Plain waitFor only advances
        // it while frames are paused.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Opens the player the way the search tab does: the tapped result among all results. */
    public static ActivityController<VideoPlayActivity> openFromSearch(String keyword, int position) {
        // setup() runs the search activity through create, start and resume, so its views and
        // fragment exist before the keyword is typed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // Typing the keyword starts the search. This waits until the results adapter holds an item
        // at position, counting from zero.
        waitFor(() -> search.videoListFragment.adapter.getData().size() > position);
        RecyclerView results = search.videoListFragment.recyclerView;
        // A holder exists only once the RecyclerView has laid the row out, which needs the clock
        // to move. Having data in the adapter is not enough.
        waitLaidOut(() -> results.findViewHolderForAdapterPosition(position) != null);
        results.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap starts no real activity under Robolectric. The intent it would start is read
        // back and then used to build the player.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    public static LittleVideoListAdapter.MyHolder row(VideoPlayActivity player, int position) {
        // Returns null while the page at position is not laid out. Callers either wait for it
        // first or check for null inside a wait.
        return (LittleVideoListAdapter.MyHolder) player.playView.getVideoListView().getRecycler()
                .findViewHolderForAdapterPosition(position);
    }

    /** The page at position is the one playing: the player's picture is in it and its cover is gone. */
    public static void waitPlaying(VideoPlayActivity player, int position) {
        AlivcVideoListView list = player.playView.getVideoListView();
        // All three conditions are rechecked on each pass, since the holder for a position can
        // change while the list scrolls.
        waitLaidOut(() -> list.getCurrentPosition() == position && row(player, position) != null
                && row(player, position).thumbImage.getVisibility() == View.GONE);
    }

    @Test
    public void searchResultPlaysInThePlayerSwipesAndPauses() {
        // "旅行" finds videos 8, 4 and 1 (newest first); the second result is video 4.
        ActivityController<VideoPlayActivity> controller = openFromSearch("旅行", 1);
        VideoPlayActivity player = controller.get();
        waitPlaying(player, 1);
        LittleVideoListAdapter.MyHolder holder = row(player, 1);
        // Search results come newest first, so position 1 of "旅行" is video 4 and position 2 is
        // video 1.
        assertEquals(4, holder.getModel().getId());
        // The row is refreshed from get_video_info: the author's name replaces the empty one.
        waitFor(() -> "@旅行的小鹿".equals(holder.nameText.getText().toString()));

        // Swipe up to the next video: it plays in place of the first.
        player.playView.getVideoListView().getRecycler().smoothScrollToPosition(2);
        // Runs two seconds of the test clock so the smooth scroll can finish before the new page
        // is expected to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitPlaying(player, 2);
        assertEquals(1, row(player, 2).getModel().getId());

        // Pausing and resuming the activity must carry through to the video list's own pause
        // state.
        controller.pause();
        assertTrue(player.playView.getVideoListView().isPause());
        controller.resume();
        assertFalse(player.playView.getVideoListView().isPause());
    }

    @Test
    public void aPageOnceBoundToAnAdTakesTapsAsAVideoAgain() {
        // A page reused after showing the app's own ad swallowed taps: no pause, no double-tap like.
        VideoPlayActivity player = openFromSearch("旅行", 1).get();
        waitPlaying(player, 1);
        // The adapter's data list is changed in place, then rebound by hand, so the same holder is
        // bound first to an ad and then to the video again.
        LittleVideoListAdapter adapter = (LittleVideoListAdapter) player.playView.getVideoListView().getRecycler().getAdapter();
        LittleVideoListAdapter.MyHolder holder = row(player, 1);
        List<BaseVideoSourceModel> data = adapter.getDataList();
        BaseVideoSourceModel video = data.get(1);
        LittleMineVideoInfo.VideoListBean ad = new LittleMineVideoInfo.VideoListBean();
        // Type 101 with link_type "1" is the ad row that the first bind gives the holder.
        ad.setType(101);
        ad.link_type = "1";
        data.set(1, ad);
        adapter.onBindViewHolder(holder, 1);
        data.set(1, video);
        adapter.onBindViewHolder(holder, 1);
        // After the second bind, videoRoot must keep neither the ad's click listener nor a
        // clickable flag.
        assertFalse(holder.videoRoot.hasOnClickListeners());
        assertFalse(holder.videoRoot.isClickable());
    }

    /** The server's record of a video. */
    static JsonObject video(int id) {
        // Parses the whole videos state on each call. A value read after an action therefore shows
        // the server's current record.
        return JsonParser.parseString(AppServer.state("videos")).getAsJsonObject().getAsJsonObject(String.valueOf(id));
    }

    /** The first view under root whose text is the given one. */
    public static View withText(View root, String text) {
        // Searches depth first in child order and returns the first TextView whose whole text
        // matches. It returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void clickText(Activity activity, String text) {
        // Waits until the text appears anywhere in the window, dialogs included, and then searches
        // again to click it.
        waitLaidOut(() -> withText(activity.getWindow().getDecorView(), text) != null);
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void likeUnlikeFollowAndOpenTheAuthor() {
        login(1);
        VideoPlayActivity player = openFromSearch("番茄", 0).get();
        waitPlaying(player, 0);
        LittleVideoListAdapter.MyHolder holder = row(player, 0);
        waitFor(() -> "@厨房里的老王".equals(holder.nameText.getText().toString()));
        // Taken after the name has refreshed, so the count comes from the refreshed model.
        int before = holder.getModel().getPraiseCount();

        holder.praiseLayout.performClick();
        // The count goes up by one on the tap itself, before the server answers.
        assertEquals(String.valueOf(before + 1), holder.praiseCountText.getText().toString());
        // The second tap is made only once praiseLayout is enabled again and the likes state holds
        // "1>2". Tapping earlier could land while the first request is still pending.
        waitFor(() -> holder.praiseLayout.isEnabled() && AppServer.state("likes").contains("\"1>2\""));
        holder.praiseLayout.performClick();
        waitFor(() -> holder.praiseLayout.isEnabled() && !AppServer.state("likes").contains("\"1>2\""));
        assertEquals(String.valueOf(before), holder.praiseCountText.getText().toString());

        holder.followLayout.performClick();
        waitFor(() -> "已关注".equals(holder.followText.getText().toString()));
        // "1>3" in follows means user 1 now follows user 3, the author, whose id the profile
        // intent carries below.
        assertTrue(AppServer.state("follows").contains("\"1>3\""));

        holder.nameText.performClick();
        Intent profile = shadowOf(player).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The author's id is passed to the profile as a string extra.
        assertEquals("3", profile.getStringExtra("USER_ID"));
    }

    @Test
    public void aRefusedLikeIsTakenBack() {
        // A token the server does not know: toggle_like answers 401 and the local like is undone.
        ShuaApplication.serverUrl = "Bearer stale";
        UserPrefs.getInstance().setToken("Bearer stale");
        VideoPlayActivity player = openFromSearch("雪山", 0).get();
        waitPlaying(player, 0);
        LittleVideoListAdapter.MyHolder holder = row(player, 0);
        waitFor(() -> "@旅行的小鹿".equals(holder.nameText.getText().toString()));
        String count = holder.praiseCountText.getText().toString();
        holder.praiseLayout.performClick();
        // The tap is judged only once praiseLayout is enabled again, after the refused answer has
        // been handled. By then the count and isLove must match the state before the tap.
        waitFor(() -> holder.praiseLayout.isEnabled());
        assertEquals(count, holder.praiseCountText.getText().toString());
        assertFalse(holder.getModel().isLove());
    }

    @Test
    public void likingLoggedOutOpensLogin() {
        // An empty ShuaApplication.serverUrl is the logged-out state, so a like tap must go to
        // LoginActivity and not to the server.
        ShuaApplication.serverUrl = "";
        VideoPlayActivity player = openFromSearch("落日", 0).get();
        waitPlaying(player, 0);
        row(player, 0).praiseLayout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdVideoShowsItsTitleAndItsButtonOpensTheAdvert() throws ReflectiveOperationException {
        // An advertiser's video (type 3, paid by the click) on the server, found by the search.
        String advert = System.getProperty("leduobao.server") + "h5/activity";
        // Video 9 is built as raw JSON so that its advert_url points back at AppServer. The test
        // later checks that the button opens exactly this address.
        JsonObject ad = JsonParser.parseString("{\"id\":9,\"user_id\":1,\"type\":3,\"title\":\"乐多宝推广\",\"description\":\"下载就送金币\","
                + "\"media_url\":\"media/v9.mp4\",\"cover\":\"media/c9.png\",\"advert_charge_type\":\"CPC\",\"advert_url\":\"" + advert + "\"}").getAsJsonObject();
        // The server keeps its videos in a private static map on server.Store, so the record is
        // put in through reflection.
        Class<?> store = Class.forName("server.Store");
        Field videos = store.getDeclaredField("videos");
        videos.setAccessible(true);
        // Holds the Store class's monitor during the put, so it cannot interleave with Store code
        // that synchronizes on that class.
        synchronized (store) {
            ((Map<Integer, JsonObject>) videos.get(null)).put(9, ad);
        }
        VideoPlayActivity player = openFromSearch("推广", 0).get();
        waitPlaying(player, 0);
        LittleVideoListAdapter.MyHolder holder = row(player, 0);
        // Refreshed from get_video_info as an ad: its title in the author's place and a details button.
        waitFor(() -> "乐多宝推广".equals(holder.nameText.getText().toString()));
        assertEquals(View.VISIBLE, holder.understandButton.getVisibility());
        holder.understandButton.performClick();
        Intent open = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(advert, open.getDataString());
        // The click report reaches the server asynchronously, so the test waits for it and then
        // checks it names video 9.
        waitFor(() -> AppServer.state("adEvents").contains("\"api\":\"report_ad_click\""));
        assertTrue(AppServer.state("adEvents").contains("\"id\":\"9\""));
    }

    @Test
    public void aFriendsWorksCarryTheServersAdItemsWhichThePlayerShowsAsAds() throws ReflectiveOperationException {
        // The server puts an ad after every advert_video_ad_num videos: at 1, user 2's works (8, 4, 1)
        // carry its own ad video (101) and a native ad (100).
        Field seed = Class.forName("server.Store").getDeclaredField("seed");
        seed.setAccessible(true);
        // Changes the seeded settings in place, and the server reads them when it builds the works
        // list.
        JsonObject settings = ((JsonObject) seed.get(null)).getAsJsonObject("settings");
        settings.addProperty("advert_video_ad_num", 1);
        FriendsDetailsActivity friend = Robolectric.buildActivity(FriendsDetailsActivity.class,
                new Intent(ShuaApplication.getContext(), FriendsDetailsActivity.class).putExtra("USER_ID", "2")).setup().get();
        MineListVideoFragment works = (MineListVideoFragment) friend.fragments.get(0);
        try {
            // With one video per ad, the works 8, 4 and 1 become 8, ad 101, 4, ad 100, 1, which is
            // five items. Position 1 is the ad video and position 3 is the native ad.
            waitLaidOut(() -> works.adapter != null && works.adapter.getData().size() == 5
                    && works.recyclerView.findViewHolderForAdapterPosition(1) != null);
        } finally {
            // Puts 3 back in finally, so the setting is restored even if the wait times out.
            settings.addProperty("advert_video_ad_num", 3);
        }
        works.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The player is started with the intent the friend's works screen produced.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(friend).getNextStartedActivity()).setup().get();
        // The ad video plays with the ad's mark and label, without likes, comments or sharing.
        waitPlaying(player, 1);
        LittleVideoListAdapter.MyHolder ad = row(player, 1);
        assertEquals(View.VISIBLE, ad.adSignIcon.getVisibility());
        assertEquals("查看详情", ad.adDetailText.getText().toString());
        assertEquals(View.GONE, ad.praiseLayout.getVisibility());
        assertEquals(View.GONE, ad.commentLayout.getVisibility());
        // A tap on it opens the ad's page.
        ad.videoRoot.performClick();
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(System.getProperty("leduobao.server") + "h5/activity", page.getDataString());
        // The native ad two pages on is a view of its own, which the player does not play.
        player.playView.getVideoListView().getRecycler().smoothScrollToPosition(3);
        waitLaidOut(() -> player.playView.getVideoListView().getCurrentPosition() == 3 && row(player, 3) != null);
        // One more second of clock would be enough for a playing page to hide its cover. A visible
        // thumbImage after it shows the native ad did not play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100, row(player, 3).getModel().getType());
        assertEquals(View.VISIBLE, row(player, 3).thumbImage.getVisibility());
    }

    @Test
    public void shareCopyLinkReportAndBlockTheAuthor() {
        login(4);
        // The agent code set here is the code the copied share link must end with.
        UserPrefs.getInstance().setAgentCode("LDB004");
        VideoPlayActivity player = openFromSearch("红烧肉", 0).get();
        waitPlaying(player, 0);
        LittleVideoListAdapter.MyHolder holder = row(player, 0);
        waitFor(() -> "@厨房里的老王".equals(holder.nameText.getText().toString()));
        // Read before sharing, so the test can expect exactly one more forward.
        int forwards = video(5).get("forward_count").getAsInt();

        holder.shareLayout.performClick();
        clickText(player, "微信");
        waitFor(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // The toast shows before the count on the server is updated, so the forward count is
        // waited on separately.
        waitFor(() -> video(5).get("forward_count").getAsInt() == forwards + 1);

        holder.shareLayout.performClick();
        // The share dialog lives in the player's window, so its buttons are found through the
        // decor view.
        player.getWindow().getDecorView().findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("h5/share/#/shareqq?code=LDB004"));

        holder.shareLayout.performClick();
        player.getWindow().getDecorView().findViewById(R.id.henglebao).performClick();
        clickText(player, "淫秽色情");
        // Choosing "淫秽色情" must report the video with reason "2" and target id 5.
        waitFor(() -> AppServer.state("reports").contains("\"reason\":\"2\",\"target\":\"video\",\"target_id\":\"5\""));

        holder.nameText.performClick();
        // The profile is built from the intent the name tap produced, like the player is built
        // from search.
        Activity profile = Robolectric.buildActivity(FriendsDetailsActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.tv_right).performClick();
        clickText(profile, "拉黑");
        clickText(profile, "确定");
        // "4>3" in blacks means user 4, the one logged in here, blocked user 3.
        waitFor(() -> AppServer.state("blacks").contains("\"4>3\""));
    }
}
