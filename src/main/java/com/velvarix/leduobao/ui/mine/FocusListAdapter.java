/*
 * Binds each row of a followed-user list: name, signature, avatar, and a follow button styled by
 * follow_status. The button is hidden on the logged-in user's own row and on rows with no user. On
 * the other rows its clicks are reported as child clicks to the listener the owner sets.
 */
package com.velvarix.leduobao.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.FocusList;

import app.config.UserPrefs;
import app.util.ImageLoader2;

import java.util.List;

public class FocusListAdapter extends MeiBaseAdapter<FocusList.DataBean> {

    /**
     * Holds the button of the row bound most recently, and is reassigned on every convert.
     */
    public TextView followButton;

    public FocusListAdapter(int layoutResId, @Nullable List<FocusList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FocusList.DataBean item) {
        // A row without a user is skipped and its views are cleared.
        if (item.getUser()==null){
            helper.setText(R.id.tvName, "")
                    .setText(R.id.tvSign, "");
            ImageLoader2.loadImage(mContext, null, (ImageView)helper.getView(R.id.imgAvatar));
            helper.getView(R.id.tvIsFocus).setVisibility(View.GONE);
            return;
        }
        // The click listener is added only on this path, so rows without a user never raise child
        // clicks.
        helper.setText(R.id.tvName, item.getUser().getName())
                .setText(R.id.tvSign, item.getUser().getSignature())
                .addOnClickListener(R.id.tvIsFocus);
        ImageLoader2.loadImage(mContext, item.getUser().getAvatar() + "", (ImageView)helper.getView(R.id.imgAvatar));
        followButton = (TextView) helper.getView(R.id.tvIsFocus);
        // The numeric id is turned into a string so it can be compared with the stored user id. A
        // match is the user's own row, which gets no follow button.
        if(UserPrefs.getInstance().getUserId().equals(item.getUser().getId()+"")){
            followButton.setVisibility(View.GONE);
        }else {
            // Visibility is set again in this branch because a recycled holder may have been
            // hidden by an earlier row.
            followButton.setVisibility(View.VISIBLE);
            // Status 0 shows "关注" in the primary colour. Any other status shows the server's
            // status text in green.
            if (item.getFollow_status() == 0) {
                followButton.setText("关注");
                followButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                followButton.setBackgroundResource(R.drawable.fans_no);
            } else {
                followButton.setText(item.getFollow_status_text());
                followButton.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                followButton.setBackgroundResource(R.drawable.fans_off);
            }
        }
    }
}
