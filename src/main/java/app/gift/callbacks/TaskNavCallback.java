/*
 * Handles a task navigation dialog. Confirm tells the H5 page the task finished by dispatching
 * "TaskFinishedCallbackEvent" with the task id. Continue opens the stored url through the activity
 * without notifying the page.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.ui.gift.H5Activity;

import app.dialog.ExtendedDialogListener;

/**
 * 任务导航回调
 * 处理任务导航事件
 */
public class TaskNavCallback implements ExtendedDialogListener {
    public final H5Activity host;
    public final String taskId;
    public final String url;
    
    public TaskNavCallback(H5Activity host, String taskId, String url) {
        this.host = host;
        this.taskId = taskId;
        this.url = url;
    }
    
    @Override
    public void onConfirm() {
        // 通知H5页面任务完成
        H5Activity.dispatchJsEvent(host, "TaskFinishedCallbackEvent", null, new String[]{taskId});
    }
    
    /**
     * The text argument is ignored; the url fixed at construction is what gets opened.
     */
    @Override
    public void onContinueTask(String text) {
        // 交给H5Activity打开url
        H5Activity.openUrl(host, url);
    }
    
    @Override
    public void onClose() {
        // 任务导航弹窗关闭，不处理
    }
}
