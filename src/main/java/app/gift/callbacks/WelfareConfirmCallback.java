/*
 * Opens the welfare page through the H5 activity when the dialog is confirmed, exactly as
 * WelfareCallback does. Closing does nothing.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.H5Activity;

import app.dialog.RewardDialogListener;

/**
 * 福利确认回调
 * 处理福利领取确认事件
 */
public class WelfareConfirmCallback implements RewardDialogListener {
    public final H5Activity activity;
    
    public WelfareConfirmCallback(H5Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.openWelfare();
    }
    
    @Override
    public void onClose() {
        // 福利弹窗关闭，不处理
    }
}
