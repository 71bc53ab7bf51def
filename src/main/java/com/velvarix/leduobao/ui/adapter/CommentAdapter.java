/*
 * Binds a comment list that mixes top-level comments, replies, an "expand more" row and an empty
 * row, each registered with its own layout in the constructor. convert switches on the entity's
 * itemType. Comment and reply rows fill in the avatar, name, content, time and praise count, and
 * forward praise taps, long presses and plain taps to the listener with the row's adapter
 * position. The expand row asks the listener for more replies, passing a page number, a count and
 * the id of the row above it. buildContentText turns a reply into "回复 name：content" with the name
 * in a grey span.
 */
package com.velvarix.leduobao.ui.adapter;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.comment.CommentEntity;

import app.ui.kit.base.text.CountFormatter;
import app.util.ImageLoader2;

import java.util.ArrayList;

public class CommentAdapter extends BaseMultiAdapter<CommentEntity> {

    public static final int TYPE_LEVEL0 = 0;
    public static final int TYPE_LEVEL1 = 1;
    public static final int TYPE_EXPAND_MORE = 2;
    public static final int TYPE_EMPTY = 3;

    /**
     * There is no null check before calling it, so a listener must be set before any row is
     * tapped.
     */
    public CommentActionListener listener;

    public CommentAdapter(CommentActionListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(TYPE_LEVEL0, R.layout.item_comment_level0);
        addItemType(TYPE_LEVEL1, R.layout.item_comment_level1);
        addItemType(TYPE_EMPTY, R.layout.item_comment_empty);
        addItemType(TYPE_EXPAND_MORE, R.layout.item_comment_expand_more);
    }

    public interface CommentActionListener {
        void onExpandMoreClick(View view, String parentId, int page, int expandNum, String parentPositionId, int itemPosition);

        void onPraiseClick(View view, boolean isL1, String id, int itemPosition);

        void onReplyClick(View view, String userId, String parentId, String UserName,
                          boolean isL1, int itemPosition);

        void onCommentLongClick(View view, boolean isL1, String userId, String commentId, int parentPosition, String content);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, CommentEntity dataBean) {
        super.convert(baseViewHolder, dataBean);
        switch (dataBean.itemType) {
            case TYPE_LEVEL0:
            case TYPE_LEVEL1:
                ImageView imageView = baseViewHolder.getView(R.id.avatar);
                ImageView praiseIv = baseViewHolder.getView(R.id.iv_praise);
                // The icon shows is_praise_user as it was at bind time, and a tap only animates
                // it. The icon changes only when the row is bound again with new data.
                praiseIv.setImageResource(dataBean.is_praise_user ? R.mipmap.comment_praise_selected : R.mipmap.comment_praise_normal);
                // A null user gives an empty avatar source and an empty name, not a crash.
                ImageLoader2.loadImage(mContext, dataBean.user != null ? dataBean.user.avatar : "", imageView);
                baseViewHolder.setText(R.id.name, dataBean.user != null ? dataBean.user.name : "")
                        .setText(R.id.comment, buildContentText(dataBean.itemType, dataBean))
                        .setText(R.id.tv_time, dataBean.created_time)
                        .setText(R.id.tv_praise_number, CountFormatter.INSTANCE.format(dataBean.praise_count));
                // Each tap builds a new animator that scales this row's praise icon through 1.2,
                // 0.8, 1.1, 0.9 and finally 1.0, so the icon always ends at normal size.
                baseViewHolder.getView(R.id.praise_layout).setOnClickListener(v -> {
                    // The position is the adapter position, which counts header rows.
                    listener.onPraiseClick(v, dataBean.itemType == TYPE_LEVEL1, dataBean.id, baseViewHolder.getAdapterPosition());
                    // 设置点赞动画
                    ValueAnimator animator = ValueAnimator.ofFloat(1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
                    animator.setDuration(600); // 总时长

                    animator.addUpdateListener(animation -> {
                        float value = (float) animation.getAnimatedValue();
                        praiseIv.setScaleX(value);
                        praiseIv.setScaleY(value);
                    });

                    animator.start();
                });
                baseViewHolder.itemView.setOnLongClickListener(v -> {
                    listener.onCommentLongClick(v, dataBean.itemType == TYPE_LEVEL1, dataBean.user_id + "", dataBean.id,
                            baseViewHolder.getAdapterPosition(), dataBean.content);
                    // Returning true consumes the long press, so lifting the finger does not also
                    // fire the item click (reply) listener below.
                    return true;
                });
                // A reply row passes parentIdHelper instead of its own id, so a reply to a reply
                // is addressed to the comment stored there. The user id and name are still those
                // of the tapped row.
                baseViewHolder.itemView.setOnClickListener(v -> {
                    String commentId = dataBean.id;
                    if (dataBean.itemType == TYPE_LEVEL1) {
                        commentId = dataBean.parentIdHelper;
                    }
                    listener.onReplyClick(v, dataBean.user_id + "", commentId,
                            dataBean.user == null ? "" : dataBean.user.name,
                            dataBean.itemType == TYPE_LEVEL1, baseViewHolder.getAdapterPosition());
                });
                break;
            case TYPE_EXPAND_MORE:
                // 展开所有评论
                baseViewHolder.itemView.setOnClickListener(v -> {
                    // Taps that FastClickUtil reports as too quick are dropped, so the listener is
                    // not asked for the same page twice.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    int currentPageHelper = dataBean.currentPageHelper;
                    // The header count is subtracted to turn the adapter position into a data
                    // index. With 1 header and this row at adapter position 7, the data index is
                    // 6, and getParentId returns the id of data item 5, the row just above.
                    listener.onExpandMoreClick(v, dataBean.id,
                            currentPageHelper, getExpandCount(currentPageHelper),
                            getParentId(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount()),
                            baseViewHolder.getAdapterPosition());
                });
                break;
            default:
                break;
        }
    }

    /**
     * The span starts at 3 because "回复 " is three characters long. For example, name "Tom" and
     * content "hi" give "回复 Tom：hi", with [3, 6) covering "Tom". Top-level rows, and replies whose
     * to_user is null, keep the content unchanged with no span.
     */
    public SpannableString buildContentText(int itemType, CommentEntity dataBean) {
        String content = dataBean.content;
        String blueStr = "";
        String orginStr = content;
        if (itemType == TYPE_LEVEL1) {
            if (dataBean.to_user != null) {
                blueStr = dataBean.to_user.name;
                // TextUtils.isEmpty is also true for null, so a missing name becomes "". This
                // keeps the literal "null" out of the text and keeps blueStr.length() safe; the
                // span then has zero length.
                if (TextUtils.isEmpty(blueStr)) {
                    blueStr = "";
                }
                orginStr = "回复 " + blueStr + "：" + dataBean.content;
            }
        }
        SpannableString spannableString = new SpannableString(orginStr);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        if (itemType == TYPE_LEVEL1 && dataBean.to_user != null) {
            spannableString.setSpan(blueSpan, 3, blueStr.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 获取上一项评论的id
     */
    private String getParentId(int adapterPosition) {
        // The argument is a data index, not an adapter position. A target before 0 or past the end
        // of the data returns "" instead of throwing.
        int targetPosition = adapterPosition - 1;
        if (getData().size() > targetPosition && targetPosition >= 0) {
            return getData().get(targetPosition).id;
        } else {
            return "";
        }
    }

    /**
     * Every page, including negative ones, gets 5.
     */
    public int getExpandCount(int currentPage) {
        if (currentPage == 0) {
            return 5;
        } else if (currentPage == 1) {
            return 5;
        } else {
            return 5;
        }
    }
}
