/*
 * Offers copy, delete and four report actions for one comment or reply in a bottom sheet. initView
 * binds the views and shows delete only when isOwner is true. Copy writes content to the
 * clipboard. Delete hands its result to a DeleteResultCallback built with this dialog and the
 * tapped view. Each report tap goes through onClick, which maps the tapped view to a report type.
 * isReply decides whether the delete and report requests name a reply or a comment.
 */
package com.velvarix.leduobao.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorbero.base.mei.base.BaseDialog;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.AddBlack;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.dialog.callbacks.DeleteResultCallback;
import app.util.ToastUtils2;

/** Bottom sheet with copy, delete and report actions for a comment. */
public class BottomOperateDialog extends BaseDialog implements View.OnClickListener {
    public TextView tvCopy, tvDelete, tvCancel;
    public TextView tvAd, tvPron, tvSaorao, tvPolic;
    public View viewLine;

    /**
     * isOwner controls only whether delete is shown. isReply picks the kind sent with delete and
     * report.
     */
    public boolean isOwner, isReply;
    public String commentId = "";
    public int position = 0;
    public String content = "";

    public OperateListener listener;

    public BottomOperateDialog(boolean isOwner,
                               boolean isReply, String commentId,
                               int position, String content,
                               OperateListener listener) {
        this.isOwner = isOwner;
        this.commentId = commentId;
        this.position = position;
        this.content = content;
        this.listener = listener;
        this.isReply = isReply;
    }

    /**
     * Both static accessors read the field straight from the passed dialog, so a null dialog
     * throws NullPointerException.
     */
    public static int getPosition(BottomOperateDialog dialog) {
        return dialog.position;
    }

    public static OperateListener getListener(BottomOperateDialog dialog) {
        return dialog.listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_comment_operate;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tvCopy = (TextView) findView(R.id.tv_copy);
        viewLine = findView(R.id.view_line);
        tvDelete = (TextView) findView(R.id.tv_delete);
        tvCancel = (TextView) findView(R.id.tv_cancel);

        tvAd = (TextView) findView(R.id.tv_ad);
        tvAd.setOnClickListener(this);
        tvPron = (TextView) findView(R.id.tv_pron);
        tvPron.setOnClickListener(this);
        tvSaorao = (TextView) findView(R.id.tv_saorao);
        tvSaorao.setOnClickListener(this);
        tvPolic = (TextView) findView(R.id.tv_polic);
        tvPolic.setOnClickListener(this);

        // only the author can delete
        if (isOwner){
            // The divider is shown together with delete. For non-owners both keep whatever
            // visibility the layout gives them.
            viewLine.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        }
        tvCopy.setOnClickListener(v->{
            copyText(getContext(), content);
            // The toast and dismissal follow the copy with no check of its result.
            ToastUtils2.showToast(getContext(), "复制成功");
            dismiss();
        });

        tvDelete.setOnClickListener(v->{
            // Nothing here dismisses the dialog; the outcome is left to DeleteResultCallback,
            // which receives this dialog and the tapped view.
            ApiClient.getInstance().deleteComment(isReply, commentId, new DeleteResultCallback(this, v));
        });

        tvCancel.setOnClickListener(v->{
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        // Starts at 1, so a view not matched below reports type 1. The mapping is tv_ad to 1,
        // tv_pron to 2, tv_saorao to 3 and tv_polic to 4.
        int repType = 1;
        switch (v.getId()){
            case R.id.tv_ad:
                repType = 1;
                break;
            case R.id.tv_pron:
                repType = 2;
                break;
            case R.id.tv_saorao:
                repType = 3;
                break;
            case R.id.tv_polic:
                repType = 4;
                break;
        }
        final int type = repType;
        // The type is sent as a decimal string, so 3 becomes "3". The dialog closes on every
        // outcome, with a success or a failure toast.
        ApiClient.getInstance().reportComment(""+type, isReply ? "reply" : "comment", commentId, new ApiCallback<AddBlack>() {
            @Override
            public void onSuccess(AddBlack addBlack) {
                // Only code 200 counts as success. Any other code gets the same failure toast as a
                // network failure.
                if (addBlack.getCode() == 200){
                    ToastUtils2.showToast(getContext(), "举报成功");
                } else {
                    ToastUtils2.showToast(getContext(), "举报失败");
                }
                dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.showToast(getContext(), "举报失败");
                dismiss();
            }
        });
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the base dialog with a BottomSheetDialog in the BottomCommentOperateStyle
        // theme, which gives the sheet presentation.
        return new BottomSheetDialog(getContext(), R.style.BottomCommentOperateStyle);
    }

    /** Copies the text to the clipboard. */
    private void copyText(Context context, String content){
        ClipboardManager cM = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and carries only the plain text.
        cM.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    public static interface OperateListener{
        void onDeleted(View v, int position);
    }
}
