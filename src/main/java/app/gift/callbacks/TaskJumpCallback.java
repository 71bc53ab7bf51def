/*
 * Sends the user to the task through the H5 activity when the jump dialog is confirmed. Closing
 * the dialog leaves the page unchanged.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.H5Activity;

import app.dialog.RewardDialogListener;

/**
 * 任务跳转回调
 * 处理任务跳转确认事件
 */
public class TaskJumpCallback implements RewardDialogListener {
    public final H5Activity activity;
    
    public TaskJumpCallback(H5Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.jumpToTask();
    }
    
    @Override
    public void onClose() {
        // 任务跳转弹窗关闭，不处理
    }
}
