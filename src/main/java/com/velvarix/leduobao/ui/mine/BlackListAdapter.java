/*
 * Binds each blacklist entry to a row showing its name, signature and avatar, plus a 取消黑名单 button
 * whose taps are reported through the adapter's child-click listener.
 */
package com.velvarix.leduobao.ui.mine;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BlackList;

import app.util.ImageLoader2;

import java.util.List;

public class BlackListAdapter extends MeiBaseAdapter<BlackList.DataBean> {

    public BlackListAdapter(int layoutResId, @Nullable List<BlackList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BlackList.DataBean item) {
        // Rows whose black entry is null are cleared.
        if (item.getBlack() == null) {
            // Blanks the name and signature and passes a null avatar to clear the image. The
            // tvIsFocus text and its click registration are not touched in this branch.
            helper.setText(R.id.tvName, "").setText(R.id.tvSign, "");
            ImageLoader2.loadImage(mContext, null, helper.getView(R.id.imgAvatar));
        } else {
            helper.setText(R.id.tvName, item.getBlack().getName())
                    .setText(R.id.tvIsFocus, "取消黑名单")
                    .setText(R.id.tvSign, item.getBlack().getSignature())
                    .addOnClickListener(R.id.tvIsFocus);
            // Joining with "" turns a null avatar into the string "null".
            ImageLoader2.loadImage(mContext, ""+item.getBlack().getAvatar(),helper.getView(R.id.imgAvatar));
        }
    }

}
