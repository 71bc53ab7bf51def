/*
 * Tests user 3's message centre and its sub-screens against the server's news and notices. Static
 * helpers log in by storing a token, count news entries addressed to user 3, post comments as user
 * 4 and then switch back to user 3, and force a layout of a screen's list so view holders exist.
 * The tests check the badges against the server's unread counts, that opening a list marks its
 * kind read, the paging of comment notices, following back from fan notices, and the system notice
 * whose link opens a page and whose reward popup closes the screen with OK.
 */
package com.velvarix.leduobao.ui.mine.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.NoticeBean;
import com.velvarix.leduobao.video.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.config.ApiClient;
import app.config.UserPrefs;
import net.callback.ApiCallback;
import server.AppServer;
import testutil.AppTest;

/** The message centre of user 3, whose videos others comment on, like and whose account they follow. */
public class MessageCentreTest extends AppTest {

    /**
     * Both the Bearer token and the user id are stored; later calls go out as this user.
     */
    static void loginAs(int uid) {
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(uid));
        UserPrefs.getInstance().setUserId(String.valueOf(uid));
    }

    /** Unread messages of the given types addressed to user 3 on the server. */
    static int unread(String... types) {
        // For example unread("comment", "reply") counts user 3's entries of either type whose read
        // flag is false.
        return count(false, types);
    }

    /**
     * The news state is a JSON array; an entry counts when it is addressed to user 3, its type is
     * one of the given ones, and either readToo is set or it is still unread.
     */
    static int count(boolean readToo, String... types) {
        int n = 0;
        for (JsonElement e : new Gson().fromJson(AppServer.state("news"), JsonArray.class)) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("to").getAsInt() == 3 && (readToo || !x.get("read").getAsBoolean()) && java.util.Arrays.asList(types).contains(x.get("type").getAsString())) n++;
        }
        return n;
    }

    /** User 4 comments on user 3's video "count" times. */
    static void commentsFromUser4(int count) {
        loginAs(4);
        int[] done = {0};
        for (int i = 0; i < count; i++) {
            ApiClient.getInstance().postComment("2", "第" + i + "条", new ApiCallback<BaseData<com.velvarix.leduobao.bean.comment.VideoCommentEntity>>() {
                @Override public void onSuccess(BaseData<com.velvarix.leduobao.bean.comment.VideoCommentEntity> r) { done[0]++; }
                // A failure drops the counter far below any positive count, so the wait cannot end
                // as if every post succeeded.
                @Override public void onFailure(int code, String msg) { done[0] = -100; }
            });
        }
        waitFor(() -> done[0] == count);
        loginAs(3);
    }

    static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Measuring and laying out at 480 by 4000 gives the list room to bind many rows without a
        // real window; the helper is called again after each scroll to bind the new rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void badgesShowServerCountsAndFansRowOpensFanNotices() {
        commentsFromUser4(1);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
        waitFor(() -> screen.commentNumberView.getVisibility() == View.VISIBLE);
        // The comment badge shows comment and reply notices together as one number.
        assertEquals(String.valueOf(unread("comment", "reply")), screen.commentNumberView.getText().toString());
        // The likes badge is visible exactly when the server has unread praise for user 3.
        assertEquals(unread("praise") > 0, screen.loveNumberView.getVisibility() == View.VISIBLE);
        assertEquals("签到活动", screen.noticeTitleView.getText().toString());
        screen.findViewById(R.id.ll_feed).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentNoticesArePagedMarkedReadAndOpenTheVideo() {
        commentsFromUser4(11);
        assertTrue(unread("comment") >= 11);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class).setup().visible().get();
        CommentListFragment fragment = (CommentListFragment) screen.findFragment(CommentListFragment.class);
        // The first page holds ten rows, and opening the list marks user 3's comment and reply
        // notices read on the server.
        waitFor(() -> fragment.adapter.getData().size() == 10 && unread("comment", "reply") == 0);
        RecyclerView list = list(screen);
        // Scrolling to the last row and laying out again lets the list ask for the next page.
        list.scrollToPosition(fragment.adapter.getItemCount() - 1);
        list(screen);
        waitFor(() -> fragment.adapter.getData().size() > 10);
        // With eleven or more notices the second page brings the total up to the server's count,
        // capped at 20 rows.
        assertEquals(Math.min(20, count(true, "comment", "reply")), fragment.adapter.getData().size());
        list.scrollToPosition(0);
        list(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity shadow = shadowOf(screen);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent play = shadow.getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tapped notice opens the player with its video list under "hotdataList".
        assertTrue(play.hasExtra("hotdataList"));
    }

    @Test
    public void fanNoticesMarkReadAndFollowBack() {
        loginAs(3);
        FeedActivity screen = Robolectric.buildActivity(FeedActivity.class).setup().visible().get();
        FeedListFragment fragment = (FeedListFragment) screen.findFragment(FeedListFragment.class);
        // Opening the fan notices marks the follow notices read on the server.
        waitFor(() -> !fragment.adapter.getData().isEmpty() && unread("follow") == 0);
        int before = fragment.adapter.getData().get(0).getFollow_status();
        TextView button = list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvIsFocus);
        button.performClick();
        waitFor(() -> fragment.adapter.getData().get(0).getFollow_status() != before);
        // The button text follows the new status: a follow from status 0 shows the followed text,
        // an unfollow shows the follow text.
        assertEquals(before == 0 ? "已关注" : "关注", button.getText().toString());
    }

    @Test
    public void systemNoticeLinkOpensThePageAndClaimsTheRewardInAPopup() {
        loginAs(3);
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().visible().get();
        NoticeListFragment fragment = (NoticeListFragment) screen.findFragment(NoticeListFragment.class);
        waitFor(() -> fragment.adapter.getData().size() == 2);
        NoticeBean notice = fragment.adapter.getData().get(0);
        // The first notice has jump status 2, the kind whose description carries a link.
        assertEquals(2, notice.getJump_status());
        TextView description = list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_description);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The link covers the appended link text, not the same words inside the description.
        assertEquals(notice.getDescription().length(), text.getSpanStart(links[0]));
        links[0].onClick(description);
        ShadowActivity shadow = shadowOf(screen);
        Intent page = shadow.getNextStartedActivityForResult().intent;
        // The page is started for a result, and its URL ends with the notice's page path and id 2.
        assertTrue(page.getStringExtra("money").endsWith("h5/notice?id=2"));
        waitFor(() -> AppServer.state("marks").contains("3:notice_open:2"));
        // User 3's gold is read once the open is recorded, so the reward can be measured from it.
        int gold = new Gson().fromJson(AppServer.state("users"), JsonObject.class).getAsJsonObject("3").get("gold").getAsInt();
        shadow.receiveResult(page, Activity.RESULT_CANCELED, null);
        // Coming back from the page, even cancelled, claims the reward and shows a popup with a
        // next button.
        waitFor(() -> screen.getWindow().getDecorView().findViewById(R.id.tv_next) != null);
        // The claim adds 300 gold to user 3 on the server.
        assertEquals(gold + 300, new Gson().fromJson(AppServer.state("users"), JsonObject.class).getAsJsonObject("3").get("gold").getAsInt());
        assertFalse(screen.isFinishing());
        screen.getWindow().getDecorView().findViewById(R.id.tv_next).performClick();
        assertTrue(screen.isFinishing());
        // The popup's next button finishes the notice screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
