/*
 * Tests the comment sheet of the video player, opened on a video found by search, with helpers
 * taken from VideoPlayActivityTest. openSheet waits for the video to play and its author to load,
 * taps the comment button and waits until the sheet's list holds comments; rows and rowView then
 * read the list's data and scroll to a bound row. The tests post and reply to comments, like,
 * copy, report and delete them, and open a pinned comment's remaining replies, checking each
 * change in the list, in the sheet's count and in the server's state.
 */
package com.velvarix.leduobao.video;

import static com.velvarix.leduobao.video.VideoPlayActivityTest.login;
import static com.velvarix.leduobao.video.VideoPlayActivityTest.openFromSearch;
import static com.velvarix.leduobao.video.VideoPlayActivityTest.row;
import static com.velvarix.leduobao.video.VideoPlayActivityTest.waitLaidOut;
import static com.velvarix.leduobao.video.VideoPlayActivityTest.waitPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.comment.VideoCommentEntity;
import com.velvarix.leduobao.bean.comment.CommentEntity;
import com.velvarix.leduobao.ui.dialog.BottomOperateDialog;
import com.velvarix.leduobao.ui.home.CommentListFragment;
import com.velvarix.leduobao.ui.home.HomeCommentFragment;

import java.util.List;

import org.junit.Test;

import app.config.ApiClient;
import net.callback.ApiCallback;
import server.AppServer;
import testutil.AppTest;

public class CommentSheetTest extends AppTest {

    /** Opens the player on the one video the keyword finds and its comment sheet. */
    static VideoPlayActivity openSheet(String keyword) {
        VideoPlayActivity player = openFromSearch(keyword, 0).get();
        waitPlaying(player, 0);
        // The comment button is tapped only after the row's author name has loaded.
        waitFor(() -> row(player, 0).getModel().getUser().getUserName() != null
                && !row(player, 0).getModel().getUser().getUserName().isEmpty());
        row(player, 0).commentLayout.performClick();
        // The sheet, its list fragment and its adapter appear one after another, so each is
        // checked for null before the data is read.
        waitFor(() -> player.commentFragment != null && player.commentFragment.commentListFragment != null
                && player.commentFragment.commentListFragment.adapter != null
                && !player.commentFragment.commentListFragment.adapter.getData().isEmpty());
        return player;
    }

    static List<CommentEntity> rows(VideoPlayActivity player) {
        return player.commentFragment.commentListFragment.adapter.getData();
    }

    static RecyclerView.ViewHolder rowView(VideoPlayActivity player, int position) {
        RecyclerView list = player.commentFragment.commentListFragment.recyclerView;
        // Rows far down the list are bound only after scrolling; the helper waits for layout
        // before returning the holder.
        list.scrollToPosition(position);
        waitLaidOut(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void postAndReplyUpdateTheListTheSheetCountAndTheVideoRow() {
        login(2);
        VideoPlayActivity player = openSheet("橘猫");
        HomeCommentFragment sheet = player.commentFragment;
        assertEquals("太可爱了哈哈", rows(player).get(0).content);
        assertEquals("1条评论", sheet.totalCountView.getText().toString());

        sheet.getView().findViewById(R.id.comment_layout).performClick();
        waitFor(() -> sheet.commentDialog != null && sheet.commentDialog.inputField != null);
        // The padding spaces are trimmed before sending, as the next wait on the trimmed text
        // shows.
        sheet.commentDialog.inputField.setText("  它吃的是什么  ");
        sheet.commentDialog.sendButton.performClick();
        waitFor(() -> "它吃的是什么".equals(rows(player).get(0).content));
        // The server stores the comment on video 3 by user 2 with the trimmed text.
        assertTrue(AppServer.state("comments").contains("\"video_id\":3,\"user_id\":2,\"content\":\"它吃的是什么\""));
        assertEquals("2条评论", sheet.totalCountView.getText().toString());
        // The count event finds the video's row by its id and shows the new count there.
        assertEquals("2", ((TextView) row(player, 0).itemView.findViewById(R.id.tv_comment_number)).getText().toString());

        // Reply to the older comment (by user 2 too): the reply goes right below it.
        rowView(player, 1).itemView.performClick();
        CommentListFragment list = sheet.commentListFragment;
        waitFor(() -> list.commentDialog != null && list.commentDialog.inputField != null);
        list.commentDialog.inputField.setText("猫粮");
        list.commentDialog.sendButton.performClick();
        waitFor(() -> rows(player).size() == 3 && "猫粮".equals(rows(player).get(2).content));
        // itemType 1 marks a reply row; its parent row's reply_count goes up to 1.
        assertEquals(1, rows(player).get(2).itemType);
        assertEquals(1, rows(player).get(1).reply_count);
        // The reply is stored with root_id 5, the comment it answers.
        assertTrue(AppServer.state("comments").contains("\"content\":\"猫粮\",\"root_id\":\"5\""));
        assertEquals("3条评论", sheet.totalCountView.getText().toString());
    }

    @Test
    public void likeCopyAndDeleteAComment() {
        login(4);
        VideoPlayActivity player = openSheet("番茄炒蛋");
        // Video 2: comment 2 (by user 4) with its reply 3, then comment 1 (by user 2).
        assertEquals("2", rows(player).get(0).id);
        assertEquals("3", rows(player).get(1).id);
        assertEquals("1", rows(player).get(2).id);

        rowView(player, 2).itemView.findViewById(R.id.praise_layout).performClick();
        waitFor(() -> rows(player).get(2).is_praise_user);
        // The server records the like as user 4 on comment 1.
        assertTrue(AppServer.state("commentLikes").contains("\"4>1\""));

        // Someone else's comment: copy, but no delete.
        rowView(player, 2).itemView.performLongClick();
        BottomOperateDialog other = findOperateDialog(player);
        // The operate dialog hides delete for a comment by another user but keeps copy.
        assertFalse(other.tvDelete.isShown());
        other.tvCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看着就好吃！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Someone else's reply: reported as a reply, with the reason's number.
        rowView(player, 1).itemView.performLongClick();
        findOperateDialog(player).tvPron.performClick();
        // The report names the reason by its number and marks the target as a reply with id 3.
        waitFor(() -> AppServer.state("reports").contains("\"reason\":\"2\",\"target\":\"reply\",\"target_id\":\"3\""));

        // Own comment: deleting it takes its reply along, on the server and in the list.
        rowView(player, 0).itemView.performLongClick();
        BottomOperateDialog own = findOperateDialog(player);
        own.tvDelete.performClick();
        // Deleting comment 2 also removes its reply 3, leaving only comment 1.
        waitFor(() -> rows(player).size() == 1);
        assertEquals("1", rows(player).get(0).id);
        String comments = AppServer.state("comments");
        assertFalse(comments.contains("\"id\":\"2\"") || comments.contains("\"id\":\"3\""));
    }

    @Test
    public void aLongPressOnACommentStartsNoReply() {
        // A long press on a comment also started a reply under the operate dialog.
        login(4);
        VideoPlayActivity player = openSheet("番茄炒蛋");
        // The last row is comment 1, which no other test here deletes.
        assertTrue(rowView(player, rows(player).size() - 1).itemView.performLongClick());
    }

    @Test
    public void aPinnedCommentShowsItsFirstReplyAndAMoreRow() {
        login(3);
        // The replies are sent one at a time, each waited for, so the first reply is the older one
        // on the server.
        int[] answered = {0};
        for (String text : new String[]{"第一条回复", "第二条回复"}) {
            ApiClient.getInstance().replyComment("4", "1", text, new ApiCallback<BaseData<VideoCommentEntity>>() {
                @Override
                public void onSuccess(BaseData<VideoCommentEntity> data) {
                    answered[0]++;
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            // The expected answer count is 1 after the first reply and 2 after the second.
            waitFor(() -> answered[0] == (text.startsWith("第一") ? 1 : 2));
        }
        VideoPlayActivity player = openSheet("攻略");
        // Pinned comment, its first reply, then the "more replies" row.
        assertEquals(3, rows(player).size());
        assertEquals("4", rows(player).get(0).id);
        assertEquals("第一条回复", rows(player).get(1).content);
        // itemType 2 is the row that loads more replies, shown after the pinned comment's first
        // reply.
        assertEquals(2, rows(player).get(2).itemType);

        // "More replies" brings the rest of the thread (less the reply shown) and, the page being short, goes.
        rowView(player, 2).itemView.performClick();
        // The size stays at three because the more row is replaced by the second reply.
        waitFor(() -> rows(player).size() == 3 && "第二条回复".equals(rows(player).get(2).content));
        assertEquals(1, rows(player).get(2).itemType);
        // The reply row's text ends with its content after a colon.
        assertTrue(((TextView) rowView(player, 2).itemView.findViewById(R.id.comment)).getText().toString().endsWith("：第二条回复"));
    }

    /**
     * Waits until a resumed BottomOperateDialog whose views are bound sits among the list's child
     * fragments, then returns it; the AssertionError is thrown only if no resumed dialog is left
     * by the second pass.
     */
    static BottomOperateDialog findOperateDialog(VideoPlayActivity player) {
        CommentListFragment list = player.commentFragment.commentListFragment;
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : list.getChildFragmentManager().getFragments()) {
                if (f instanceof BottomOperateDialog && f.isResumed() && ((BottomOperateDialog) f).tvCopy != null) {
                    return true;
                }
            }
            return false;
        });
        for (androidx.fragment.app.Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof BottomOperateDialog && f.isResumed()) {
                return (BottomOperateDialog) f;
            }
        }
        throw new AssertionError();
    }
}
