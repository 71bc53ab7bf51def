/*
 * Binds each of a user's published videos to a grid cell. The name and avatar come from the
 * video's user, and the praise count and cover come straight from the video.
 */
package com.velvarix.leduobao.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.ListVideo;

import app.util.ImageLoader2;

import java.util.List;

public class MineListAdapter extends MeiBaseAdapter<ListVideo.DataBean> {

    public MineListAdapter(int layoutResId, @Nullable List<ListVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListVideo.DataBean video) {
        // Videos without a user are not bound at all.
        if(video.getUser()!=null){
            helper.setText(R.id.tvName,video.getUser().getName());
            helper.setText(R.id.tvNumber,video.getPraise_count()+"");
            ImageView thumbImage = helper.getView(R.id.imgVideoBg);
            // The cover image is loaded from the video's avatar field.
            ImageLoader2.loadCover(mContext,video.getAvatar(),thumbImage);

            ImageView avatar = helper.getView(R.id.imgAvatar);
            ImageLoader2.loadAvatar(mContext,video.getUser().getAvatar(),avatar);
        }

    }


}
