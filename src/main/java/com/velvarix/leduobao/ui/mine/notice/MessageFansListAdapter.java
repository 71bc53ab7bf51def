/*
 * Binds one follower row with name, signature and avatar, plus a follow button whose label and
 * style depend on the row's follow status. The button is hidden for rows without fans data. It is
 * also hidden for the row whose fans id matches the signed-in user id.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.FansList;

import app.config.UserPrefs;
import app.util.ImageLoader2;

import java.util.List;

public class MessageFansListAdapter extends MeiBaseAdapter<FansList.DataBean> {
    /**
     * Points at the follow button of the most recently bound row that has fans data; each such
     * bind reassigns it.
     */
    public TextView tvIsFocus;

    public MessageFansListAdapter(int layoutResId, @Nullable List<FansList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FansList.DataBean item) {
        // Rows without fans data are cleared, with no follow button.
        if (item.getFans() == null) {
            helper.setText(R.id.tvName, "").setText(R.id.tvSign, "");
            ImageLoader2.loadAvatar(mContext, null, (ImageView) helper.getView(R.id.imgAvatar));
            helper.getView(R.id.tvIsFocus).setVisibility(View.GONE);
        } else {
            // Registering tvIsFocus as a child click target lets the list's item child click
            // handler receive taps on the follow button.
            helper.setText(R.id.tvName, "" + item.getFans().getName()).setText(R.id.tvSign, item.getFans().getSignature()).addOnClickListener(R.id.tvIsFocus);

            ImageLoader2.loadAvatar(mContext, item.getFans().getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
            tvIsFocus = helper.getView(R.id.tvIsFocus);
            // Ids are compared as strings, so a fans id of 42 matches a stored user id "42"; a
            // match hides the button and skips the status styling.
            if (UserPrefs.getInstance().getUserId().equals("" + item.getFans().getId())) {
                tvIsFocus.setVisibility(View.GONE);
                return;
            }
            tvIsFocus.setVisibility(View.VISIBLE);
            // Status 0 shows the label meaning "Follow" in the primary color; any other value
            // shows the label meaning "Followed" in green.
            if (item.getFollow_status() == 0) {
                tvIsFocus.setText("关注");
                tvIsFocus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                tvIsFocus.setBackgroundResource(R.drawable.fans_no);
            } else {
                tvIsFocus.setText("已关注");
                tvIsFocus.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                tvIsFocus.setBackgroundResource(R.drawable.fans_off);
            }

        }
    }
}
