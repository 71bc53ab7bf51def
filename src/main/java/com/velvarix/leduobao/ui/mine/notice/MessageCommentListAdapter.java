/*
 * Binds one comment notification row with the sender's name and avatar, the comment text, its type
 * label, the time and the video cover. A reply marker is added for replies.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.MessageCommentList;

import app.util.ImageLoader2;

import java.util.List;

public class MessageCommentListAdapter extends MeiBaseAdapter<MessageCommentList.DataBean> {

    public MessageCommentListAdapter(int layoutResId, @Nullable List<MessageCommentList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageCommentList.DataBean item) {
        // Rows with no item, no data or no news part are skipped without binding.
        if (item == null || item.getData() == null) {
            return;
        }
        MessageCommentList.DataBean.DateBean.NewsBean news = item.getData().getNews();
        if (news ==null) return;
        helper.setText(R.id.tvUserName, news.getUser_name()).setText(R.id.tvReplyContent, news.getShowContent()).setText(R.id.tvTypeText, news.getShowTypeText()).setText(R.id.tvTime, item.getTime());
        ImageLoader2.loadAvatar(mContext, news.getUser_avatar(), helper.getView(R.id.imgAvatar));
        ImageLoader2.loadImage(mContext, news.getVideo_avatar(), helper.getView(R.id.imgFeed));
        TextView tvReply = helper.getView(R.id.tvReply);
        // The reply marker is visible only when the news type is exactly "reply"; any other type,
        // including null, hides it.
        if ("reply".equals(news.getType())) {
            tvReply.setVisibility(View.VISIBLE);
        } else {
            tvReply.setVisibility(View.GONE);
        }
    }
}
