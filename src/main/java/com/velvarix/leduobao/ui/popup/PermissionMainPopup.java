/*
 * Shows a centred XPopup from permission_main_first with an agree button and a refuse button.
 * Agree calls the listener's onConfirm and refuse calls onClose, and each then dismisses, so the
 * caller learns the choice before the popup closes.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.dialog.RewardDialogListener;

/**
 * 权限说明弹窗，让用户选择同意或拒绝。
 */
public class PermissionMainPopup extends CenterPopupView {

    /**
     * Optional. Without it, both buttons just dismiss.
     */
    public RewardDialogListener popupListener ;

    public TextView agreeButton ;

    public TextView refuseButton ;

    public PermissionMainPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.permission_main_first;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        agreeButton = findViewById(R.id.atv_agree);
        refuseButton = findViewById(R.id.atv_refuse);

        // Calls onConfirm before dismiss, so the listener runs while the popup is still showing.
        agreeButton.setOnClickListener(view -> {
            if (popupListener != null){
                popupListener.onConfirm();
            }
            dismiss();
        });

        // Refusing is reported through onClose.
        refuseButton.setOnClickListener(v -> {
            if (popupListener != null){
                popupListener.onClose();
            }
            dismiss();
        });
    }


    public void setPopupListener(RewardDialogListener rewardDialogListener){
        this.popupListener = rewardDialogListener ;
    }
}
