/*
 * Binds each searched user to a row of name, signature, avatar and a follow button, and clicks on
 * that button go to the adapter's item-child listener.
 */
package com.velvarix.leduobao.ui.home.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.comment.UserEntity;

import app.config.UserPrefs;
import app.util.ImageLoader2;

import java.util.List;

public class SearchUserListAdapter extends MeiBaseAdapter<UserEntity> {

    public TextView followButton;

    public SearchUserListAdapter(int layoutResId, @Nullable List<UserEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UserEntity item) {
        helper.setText(R.id.tvName, item.name + "")
                .setText(R.id.tvSign, item.signature)
                .addOnClickListener(R.id.tvIsFocus);
        ImageLoader2.loadAvatar(mContext, item.avatar, helper.getView(R.id.imgAvatar));

        // The field is overwritten on every bind, so it holds only the button of the most recently
        // bound row.
        followButton = helper.getView(R.id.tvIsFocus);

        String userId = UserPrefs.getInstance().getUserId();
        // The signed-in user's own row hides the follow button, and the ids are compared as
        // strings.
        if (!TextUtils.isEmpty(userId) && userId.equals(item.id + "")) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            // Status 0 shows the fixed follow label on the fans_off background, and any other
            // status shows the server-supplied text on fans_no.
            if (item.follow_status == 0) {
                followButton.setText("关注");
                followButton.setBackgroundResource(R.drawable.fans_off);
            } else {
                followButton.setText(item.follow_status_text);
                followButton.setBackgroundResource(R.drawable.fans_no);
            }
        }
    }
}
