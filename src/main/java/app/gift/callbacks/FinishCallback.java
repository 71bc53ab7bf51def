/*
 * Finishes the hosting H5 activity when the user confirms the reward dialog. Closing the dialog
 * leaves the activity open.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.H5Activity;

import app.dialog.RewardDialogListener;

/**
 * 关闭页面回调
 * 确认后关闭H5Activity
 */
public class FinishCallback implements RewardDialogListener {
    public final H5Activity activity;
    
    public FinishCallback(H5Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        // 关闭Activity
        activity.finish();
    }
    
    @Override
    public void onClose() {
        // 弹窗关闭，不处理
    }
}
