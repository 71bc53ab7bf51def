/*
 * Binds system notice rows with title, time, image and description. For notices that jump, the
 * tail of the description becomes a tappable link. With jump_status 2 and jump_info set,
 * buildClickableDescription appends jump_info to the description, underlines it and attaches a
 * click span. That span passes the row's item to the registered OnNoticeClickListener. Other rows
 * show the plain description.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.NoticeBean;

import app.util.ImageLoader2;

import java.util.List;

public class NoticeListAdapter extends MeiBaseAdapter<NoticeBean> {

    /**
     * Receives taps on the link text; while it is null, those taps do nothing.
     */
    public OnNoticeClickListener listener;

    public void setListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public NoticeListAdapter(int layoutResId, @Nullable List<NoticeBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NoticeBean item) {
        helper.setText(com.bytedance.pangrowthsdk.R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getTime());

        // tv_description is also registered as a child click target, separately from the link span
        // inside it.
        helper.addOnClickListener(R.id.tv_description);

        // An empty or null image URL reaches the loader as null rather than as an empty string.
        if (!TextUtils.isEmpty(item.getDescription_img())) {
            ImageLoader2.loadImage(mContext, item.getDescription_img(), helper.getView(R.id.imgDetails));
        } else {
            ImageLoader2.loadImage(mContext, null, helper.getView(R.id.imgDetails));
        }

        TextView tvDescription = helper.getView(R.id.tv_description);

        if (item.getJump_status() == 2 && !TextUtils.isEmpty(item.getJump_info())) {
            try {
                tvDescription.setText(buildClickableDescription(item));
                // LinkMovementMethod makes the ClickableSpan respond to touches; without it the
                // link would only be underlined.
                tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception ignored) {
            }
        } else {
            tvDescription.setText(item.getDescription());
        }
    }

    private SpannableString buildClickableDescription(NoticeBean item) {
        String jumpText = item.getJump_info();
        String description = item.getDescription();
        // The spanned text is the description followed directly by jump_info, with no separator
        // between them.
        SpannableString spannable = new SpannableString(description + jumpText);

        try {
            // lastIndexOf finds the appended link even when the description holds the same text.
            // For example, description "Reward sent " (12 chars) plus "Open" gives start 12 and end 16.
            int start = (description + jumpText).lastIndexOf(jumpText);
            int end = start + jumpText.length();

            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the span, but text
            // inserted at its end does not.
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The span captures this row's item, so a tap reports the notice it was built for.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onNoticeClick(item);
                    }
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
        }

        return spannable;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(NoticeBean item);
    }
}
