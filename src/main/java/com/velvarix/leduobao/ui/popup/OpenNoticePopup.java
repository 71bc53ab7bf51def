/*
 * Shows a centred XPopup from pupop_open_notice that sets a title and a sum from constructor
 * strings. Its close icon only dismisses. Its next button only calls the listener's onConfirm and
 * does not close the popup, so the caller has to dismiss it.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.dialog.RewardDialogListener;

/**
 * 通知弹窗，展示标题与数额并提供下一步按钮。
 */
public class OpenNoticePopup extends CenterPopupView {

    public RewardDialogListener popupListener ;

    public TextView sumText ;
    public TextView titleText ;

    public String sum ;
    /**
     * Like sum, this is read only in onCreate.
     */
    public String title ;


    public OpenNoticePopup(@NonNull Context context,String sum,String title) {
        super(context);
        this.sum = sum ;
        this.title = title ;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pupop_open_notice ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sumText = findViewById(R.id.tvSum);
        titleText = findViewById(R.id.tvTitle);
        // Both texts are set directly, so a null string simply leaves the TextView empty and is
        // not hidden.
        titleText.setText(title);
        sumText.setText(sum);
        findViewById(R.id.img_dialog_close).setOnClickListener(v -> dismiss());
        // Does not dismiss; a second tap calls onConfirm again.
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            if (popupListener != null){
                popupListener.onConfirm();
            }
        });

    }

    public void setPopupListener(RewardDialogListener rewardDialogListener){
        this.popupListener = rewardDialogListener ;
    }
}
