/*
 * Binds each FansList.DataBean into a fans_item row: name, signature, avatar and a follow button.
 * The button is hidden for rows without fans data and for the signed-in user. Otherwise it shows
 * "关注" when follow_status is 0 and "已关注" for any other value. tvIsFocus is registered as a child
 * click so FansFragment's child listener receives button taps.
 */
package com.velvarix.leduobao.ui.mine;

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

public class FansListAdapter extends MeiBaseAdapter<FansList.DataBean> {
    /**
     * Reassigned on every bind, so it holds only the last bound row's button.
     */
    public TextView focusButton;

    public FansListAdapter(int layoutResId, @Nullable List<FansList.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder helper, FansList.DataBean item) {
        // Rows without fans data are cleared, with no follow button.
        if (item.getFans() == null) {
            // Empty text clears values left on a recycled row.
            helper.setText(R.id.tvName, "").setText(R.id.tvSign, "");
            ImageLoader2.loadImage(mContext, null, (ImageView) helper.getView(R.id.imgAvatar));
            helper.getView(R.id.tvIsFocus).setVisibility(View.GONE);
        } else {
            // ""+ turns a null name into the text "null", while the signature is passed as is.
            helper.setText(R.id.tvName, "" + item.getFans().getName())
                    .setText(R.id.tvSign, item.getFans().getSignature())
                    .addOnClickListener(R.id.tvIsFocus);
            ImageLoader2.loadImage(mContext, item.getFans().getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
            focusButton = (TextView) helper.getView(R.id.tvIsFocus);
            // 自己不显示关注按钮
            if (UserPrefs.getInstance().getUserId().equals(""+item.getFans().getId())){
                focusButton.setVisibility(View.GONE);
            }else {
                // Set visible explicitly because a recycled row may have been hidden earlier.
                focusButton.setVisibility(View.VISIBLE);
                // Only 0 counts as not followed. Any other status shows the followed style.
                if (item.getFollow_status() == 0) {
                    focusButton.setText("关注");
                    focusButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    focusButton.setBackgroundResource(R.drawable.shape_love);
                } else {
                    focusButton.setText("已关注");
                    focusButton.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    focusButton.setBackgroundResource(R.drawable.fans_off);
                }
            }

        }
    }
}
