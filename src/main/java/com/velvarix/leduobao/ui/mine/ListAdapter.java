/*
 * Binds each video item to a grid cell, showing its praise count as text and loading its avatar
 * image into the cell's image view.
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

public class ListAdapter extends MeiBaseAdapter<ListVideo.DataBean> {

    public ListAdapter(int layoutResId, @Nullable List<ListVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListVideo.DataBean item) {
        // Concatenating with an empty string turns the count into text, so a count of 12 shows as
        // "12".
        helper.setText(R.id.tvNumber,""+ item.getPraise_count());
        ImageLoader2.loadImage(this.mContext, item.getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
    }


}
