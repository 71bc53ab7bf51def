/*
 * Binds each searched video to a cell in the fragment's grid, showing its praise count as text and
 * loading the image from getAvatar into imgAvatar, while click handling lives in the fragment.
 */
package com.velvarix.leduobao.ui.home.search;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.VideoInfo;

import app.util.ImageLoader2;

import java.util.List;

public class SearchVideoListAdapter extends MeiBaseAdapter<VideoInfo> {

    public SearchVideoListAdapter(int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoInfo item) {
        helper.setText(R.id.tvNumber, item.getPraise_count() + "");
        ImageLoader2.loadImage(mContext, item.getAvatar(), helper.getView(R.id.imgAvatar));
    }
}
