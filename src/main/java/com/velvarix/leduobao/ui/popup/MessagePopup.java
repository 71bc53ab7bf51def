/*
 * Shows a centred XPopup from popup_message with the text given to the constructor. Its single
 * confirm button sets the static ShuaApplication.isNotifyOpen to false and then dismisses. The
 * listener field is never called here.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;

import app.dialog.RewardDialogListener;

/**
 * 消息提示弹窗，展示传入文案，确认时重置应用的通知标记。
 */
public class MessagePopup extends CenterPopupView {

    public TextView confirmButton ;

    public TextView infoText ;
    public RewardDialogListener popupListener ;
    public String message ;

    public MessagePopup(@NonNull Context context,String message) {
        super(context);
        // Stored now and shown only in onCreate, so a later change to this field before creation
        // is what gets displayed.
        this.message = message ;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_message;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        // Must follow initViews, which assigns infoText.
        showMessage();
    }

    private void initViews(){
        confirmButton = findViewById(R.id.tv_more);
        infoText = findViewById(R.id.tv_info);

        confirmButton.setOnClickListener(v -> {
            // The flag is cleared only on confirm. If the popup is dismissed any other way, the
            // flag keeps its value.
            ShuaApplication.isNotifyOpen = false ;
            dismiss();
        });
    }

    private void showMessage(){
        infoText.setText(message);
    }
}
