/*
 * Shows a centred XPopup from normal_popup with an optional title and body, a confirm button and a
 * close icon. Each text view is hidden when its string is null or empty. When hideButtons is set,
 * both actions are hidden together. The confirm button calls the listener's onConfirm and the
 * close icon calls onClose, and each then dismisses the popup.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.dialog.RewardDialogListener;

/**
 * 通用文本弹窗，支持自定义标题、正文以及隐藏按钮。
 */
public class NormalPopup extends CenterPopupView {

    public TextView titleText ;
    public TextView contentText ;

    public TextView confirmButton ;
    public ImageView closeButton ;

    public RewardDialogListener popupListener ;

    public String title ;
    public String content ;
    public String confirmText ;
    /**
     * When true, neither button is shown, so the popup offers no on-screen control of its own to
     * close.
     */
    public boolean hideButtons ;

    /**
     * Values are only stored here and applied in onCreate.
     */
    public NormalPopup(@NonNull Context context, String title, String content,String confirmText,boolean hideButtons) {
        super(context);
        this.title = title ;
        this.content = content ;
        this.confirmText = confirmText ;
        this.hideButtons = hideButtons;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.normal_popup;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);

        confirmButton = findViewById(R.id.tv_more);
        closeButton = findViewById(R.id.img_dialog_close);

        // TextUtils.isEmpty treats both null and "" as empty, so either collapses the title with
        // GONE.
        if (TextUtils.isEmpty(title)){
            titleText.setVisibility(View.GONE);
        }else {
            // Set back explicitly so the title shows whatever visibility the layout gives it by
            // default.
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }

        if (TextUtils.isEmpty(content)){
            contentText.setVisibility(View.GONE);
        }else {
            contentText.setVisibility(VISIBLE);
            contentText.setText(content);
        }

        // There is no else branch. When hideButtons is false, the buttons keep the visibility
        // defined in the layout.
        if (hideButtons){
            confirmButton.setVisibility(GONE);
            closeButton.setVisibility(GONE);
        }

        confirmButton.setOnClickListener(view -> {
            // The listener is called before dismiss here, unlike the popups that dismiss first.
            if (popupListener != null){
                popupListener.onConfirm();
            }
            dismiss();
        });

        closeButton.setOnClickListener(v -> {
            if (popupListener != null){
                // A listener can tell a close from a confirm only through onClose versus
                // onConfirm.
                popupListener.onClose();
            }
            dismiss();
        });
    }

    public void setPopupListener(RewardDialogListener rewardDialogListener){
        this.popupListener = rewardDialogListener ;
    }
}
