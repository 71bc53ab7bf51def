/*
 * Handles the answer to a follow tap on one search row. A code-200 answer with data shows a toast,
 * finds the row that holds the tapped view, maps its adapter position past the header rows to a
 * data index, updates that user and rebinds the row; any other answer only shows the server's
 * message.
 */
package app.main.core.home.listener.search;

import android.view.View;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.bean.comment.UserEntity;
import com.velvarix.leduobao.ui.home.search.SearchUserListFragment;

import app.config.BaseResponseHandler;
import app.util.ToastUtils2;

/**
 * Result of a follow tap in the user search list: the row's user gets the new follow status and
 * the row is bound again, which updates its follow button.
 */
public class FollowUserCallback extends BaseResponseHandler<BaseData<FocusType>> {

    public final SearchUserListFragment fragment;
    public final View view;

    public FollowUserCallback(SearchUserListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDataReceived(BaseData<FocusType> data) {
        if (data.getCode() != 200 || data.getData() == null) {
            ToastUtils2.showMessage(view.getContext(), data.getMessage());
            return;
        }
        int followStatus = data.getData().getFollow_status();
        ToastUtils2.showMessage(view.getContext(), followStatus == 0 ? "您已取消关注该用户" : "您已成功关注该用户");
        // The tapped row may have scrolled off and been recycled; with no containing row, the list
        // is left unchanged.
        View row = fragment.recyclerView.findContainingItemView(view);
        if (row == null) {
            return;
        }
        int position = fragment.recyclerView.getChildAdapterPosition(row);
        // Adapter positions count header rows: with one header, position 3 is data index 2.
        int index = position - fragment.adapter.getHeaderLayoutCount();
        if (index < 0 || index >= fragment.adapter.getData().size()) {
            return;
        }
        UserEntity user = fragment.adapter.getData().get(index);
        user.follow_status = followStatus;
        // Status 0 reads as follow, 2 as mutual follow, and any other value as followed.
        user.follow_status_text = followStatus == 0 ? "关注" : followStatus == 2 ? "互相关注" : "已关注";
        fragment.adapter.notifyItemChanged(position);
    }
}
