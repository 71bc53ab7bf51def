/*
 * Binds one like notification row with the liker's name and avatar, the type text, the time and
 * the video cover.
 */
package com.velvarix.leduobao.ui.mine.notice;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.MessageLoveList;

import app.util.ImageLoader2;

import java.util.List;

public class MessageLoveListAdapter extends MeiBaseAdapter<MessageLoveList.DataBean> {

    public MessageLoveListAdapter(int layoutResId, @Nullable List<MessageLoveList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageLoveList.DataBean item) {
        // Rows with no item, no data or no news part are skipped without binding.
        if (item == null || item.getData() == null) {
            return;
        }
        MessageLoveList.DataBean.DateBean.NewsBean news = item.getData().getNews();
        if (news ==null) return;
        // Unlike the comment row, the content slot here shows the type text and no comment body.
        helper.setText(R.id.tvUserName, news.getUser_name())
                .setText(R.id.tvReplyContent, news.getShowTypeText())
                .setText(R.id.tvTime, item.getTime());
        ImageLoader2.loadAvatar(mContext, news.getUser_avatar(), helper.getView(R.id.imgAvatar));
        ImageLoader2.loadImage(mContext, news.getVideo_avatar(), helper.getView(R.id.imgFeed));
    }
}
