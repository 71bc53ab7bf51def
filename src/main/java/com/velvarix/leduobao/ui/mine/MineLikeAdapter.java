/*
 * Binds each liked-video entry to a grid cell: the author's name and avatar come from the nested
 * video's user, while the praise count and cover come from the entry's likable part.
 */
package com.velvarix.leduobao.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.LikeVideo;

import app.util.ImageLoader2;

import java.util.List;

public class MineLikeAdapter extends MeiBaseAdapter<LikeVideo.DataBean> {

    public MineLikeAdapter(int layoutResId, @Nullable List<LikeVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LikeVideo.DataBean item) {
        LikeVideo.DataBean.VideoBean video = item.getVideo();
        // item.getVideo() must be non-null. Only the user is checked, and entries without one are
        // not bound at all.
        if(video.getUser()!=null){
            helper.setText(R.id.tvName,video.getUser().getName());
            helper.setText(R.id.tvNumber,item.getLikable().getPraise_count()+"");
            ImageView thumbImage = helper.getView(R.id.imgVideoBg);
            // The cover image is loaded from the likable part's avatar field.
            ImageLoader2.loadCover(mContext,item.getLikable().getAvatar(),thumbImage);
            ImageView avatar = helper.getView(R.id.imgAvatar);
            ImageLoader2.loadAvatar(mContext,video.getUser().getAvatar(),avatar);
        }
    }


}
