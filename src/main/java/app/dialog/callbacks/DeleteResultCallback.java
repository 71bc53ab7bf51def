/*
 * Handles the result of a delete request started from a bottom operation dialog. A successful
 * delete is reported to the dialog's listener with the clicked view and the dialog's position,
 * then confirmed with a toast. The dialog is dismissed on every outcome.
 */
package app.dialog.callbacks;

import android.view.View;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.ui.dialog.BottomOperateDialog;

import app.util.ToastUtils2;
import net.callback.ApiCallback;

/**
 * 删除操作回调
 * 处理删除请求的结果
 */
public class DeleteResultCallback extends ApiCallback<BaseData<String>> {
    public final BottomOperateDialog dialog;
    public final View view;
    
    public DeleteResultCallback(BottomOperateDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }
    
    @Override
    public void onSuccess(BaseData<String> response) {
        // Only code 200 counts as deleted. Any other code skips the listener and toast but still
        // reaches the dismiss below.
        if (response.getCode() == 200) {
            BottomOperateDialog.getListener(dialog).onDeleted(view, BottomOperateDialog.getPosition(dialog));
            ToastUtils2.showToast(dialog.getContext(), "删除成功");
        }
        dialog.dismiss();
    }
    
    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtils2.showToast(dialog.getContext(), errorMessage);
        dialog.dismiss();
    }
}
