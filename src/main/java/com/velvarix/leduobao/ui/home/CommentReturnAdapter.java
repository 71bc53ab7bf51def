/*
 * Binds reply items of a CommentBean into rows of the given layout: the user's avatar through
 * ImageLoader2, the user's name prefixed with "@", the reply text and its creation time.
 */
package com.velvarix.leduobao.ui.home;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.CommentBean;

import app.util.ImageLoader2;

import java.util.List;

public class CommentReturnAdapter extends BaseQuickAdapter<CommentBean.DataBean.ReplysBean, BaseViewHolder> {

    public CommentReturnAdapter(int layoutResId, @Nullable List<CommentBean.DataBean.ReplysBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommentBean.DataBean.ReplysBean item) {

        // getUser is dereferenced for both the avatar and the name, so every reply bound here
        // needs a user object.
        ImageLoader2.loadImage(mContext,item.getUser().getAvatar(),helper.getView(R.id.avatar));
        helper.setText(R.id.name,"@"+item.getUser().getName()).setText(R.id.comment,item.getContent()).setText(R.id.tv_time,item.getCreated_time());


    }
}
