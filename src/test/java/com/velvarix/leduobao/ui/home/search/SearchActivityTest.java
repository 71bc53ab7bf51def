/*
 * Types into SearchActivity's search field as user 1 and checks, against AppServer, that both
 * result lists refill as the text changes and that the IME search key searches again. The test
 * then follows the user found in the results, checks that AppServer records it, and opens that
 * user's profile from the row. login and waitLaidOut come from VideoPlayActivityTest.
 */
package com.velvarix.leduobao.ui.home.search;

import static com.velvarix.leduobao.video.VideoPlayActivityTest.login;
import static com.velvarix.leduobao.video.VideoPlayActivityTest.waitLaidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.mine.FriendsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.AppServer;
import testutil.AppTest;

public class SearchActivityTest extends AppTest {

    @Test
    public void typingSearchesBothTabsAndAUserIsFollowedAndOpenedFromTheResults() {
        // Logged in as user 1, so the follow below is recorded from user 1.
        login(1);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search);

        // Each keystroke searches: "小" finds a user and a video, "小鹿" only the user.
        input.setText("小");
        waitFor(() -> search.userListFragment.adapter.getData().size() == 1
                && search.videoListFragment.adapter.getData().size() == 1);
        assertEquals("柯基散步", search.videoListFragment.adapter.getData().get(0).getTitle());
        input.append("鹿");
        waitFor(() -> search.videoListFragment.adapter.getData().isEmpty());
        assertEquals("旅行的小鹿", search.userListFragment.adapter.getData().get(0).name);

        // The IME search key searches again for the text as it stands.
        search.userListFragment.adapter.setNewData(null);
        // The user list was emptied just above, so the wait below passes only once the IME
        // action's own search has refilled it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.userListFragment.adapter.getData().size() == 1);

        RecyclerView users = search.userListFragment.recyclerView;
        // The row must exist before its view holder is read, and the list must still hold exactly
        // one user.
        waitLaidOut(() -> users.findViewHolderForAdapterPosition(0) != null
                && search.userListFragment.adapter.getData().size() == 1);
        TextView follow = users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvIsFocus);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // User 2 already follows user 1, so both now follow each other.
        waitLaidOut(() -> "互相关注".equals(((TextView) users.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvIsFocus)).getText().toString()));
        // User 1 following user 2 shows up in the server's follows state under the key 1>2.
        assertTrue(AppServer.state("follows").contains("\"1>2\""));

        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the tapped user's id as a string extra.
        assertEquals("2", profile.getStringExtra("USER_ID"));
    }
}
