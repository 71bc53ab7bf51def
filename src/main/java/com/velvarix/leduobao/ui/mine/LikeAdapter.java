/*
 * Binds liked-video rows, showing the liked item's praise count and loading its avatar field as
 * the cover image.
 */
package com.velvarix.leduobao.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.LikeVideo;

import app.util.ImageLoader2;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<LikeVideo.DataBean, BaseViewHolder> {
    public LikeAdapter(int layoutResId, @Nullable List<LikeVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LikeVideo.DataBean dataBean) {
        // Appending "" passes a String. An int would select the setText overload that takes a
        // string resource id.
        baseViewHolder.setText(R.id.tvNumber, dataBean.getLikable().getPraise_count() + "");
        ImageLoader2.loadCover(mContext, dataBean.getLikable().getAvatar(), (ImageView) baseViewHolder.getView(R.id.imgAvatar));
    }
}
