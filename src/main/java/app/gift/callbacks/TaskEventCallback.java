/*
 * Forwards task dialog actions to the H5 page as JS events carrying the task id. Confirm
 * dispatches "TaskFinishedCallbackEvent" and continue dispatches "TaskNextCallbackEvent". Closing
 * sends nothing.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.H5Activity;

import app.dialog.ExtendedDialogListener;

/**
 * 任务事件回调
 * 处理任务相关的事件（完成、下一步）
 */
public class TaskEventCallback implements ExtendedDialogListener {
    public final H5Activity host;
    public final String taskId;
    
    public TaskEventCallback(H5Activity host, String taskId) {
        this.host = host;
        this.taskId = taskId;
    }
    
    @Override
    public void onConfirm() {
        // 通知H5页面任务完成
        H5Activity.dispatchJsEvent(host, "TaskFinishedCallbackEvent", null, new String[]{taskId});
    }
    
    /**
     * The text argument is not forwarded; the page receives only the task id in a one-element
     * array.
     */
    @Override
    public void onContinueTask(String text) {
        // 通知H5页面进入下一步
        H5Activity.dispatchJsEvent(host, "TaskNextCallbackEvent", null, new String[]{taskId});
    }
    
    @Override
    public void onClose() {
        // 任务弹窗关闭，不处理
    }
}
