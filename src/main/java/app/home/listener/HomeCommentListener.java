/*
 * Reacts to the bottom comment dialog. A posted comment is inserted into the fragment's comment
 * list, and the fragment is told a comment was added. If the list is then empty, it is reset and
 * reloaded from its first page. Dismissing the dialog sends message 1 to the fragment's handler.
 */
package app.home.listener;

import com.velvarix.leduobao.bean.comment.CommentEntity;
import com.velvarix.leduobao.ui.dialog.BottomCommentDialog;
import com.velvarix.leduobao.ui.home.HomeCommentFragment;

public class HomeCommentListener implements BottomCommentDialog.CommentListener {

    public final HomeCommentFragment fragment;

    public HomeCommentListener(HomeCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentResult(int position, boolean cancel, boolean repeat, CommentEntity entity) {
        // A cancelled dialog changes nothing, not even the added-comment notice.
        if (cancel) {
            return;
        }
        if (HomeCommentFragment.getCommentListFragment(fragment) != null) {
            HomeCommentFragment.getCommentListFragment(fragment).addComment(position, entity);
        }
        // Runs even when no comment list fragment exists.
        HomeCommentFragment.onCommentAdded(fragment);
        if (HomeCommentFragment.getCommentListFragment(fragment) != null
                && HomeCommentFragment.getCommentListFragment(fragment).isEmpty2()) {
            HomeCommentFragment.getCommentListFragment(fragment).setLoading(false);
            HomeCommentFragment.getCommentListFragment(fragment).loadFirstPage();
        }
    }

    @Override
    public void onDismissed() {
        HomeCommentFragment.getHandler(fragment).sendEmptyMessage(1);
    }
}
