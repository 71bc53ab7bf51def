/*
 * On confirm, asks the server to run a task, and if the response reports success, notifies the H5
 * page through a JavaScript event. Closing the dialog does nothing.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.common.log.AppLogger;
import app.config.ApiClient;
import app.dialog.RewardDialogListener;
import net.callback.ApiCallback;

public class H5TaskListener implements RewardDialogListener {

    public final H5Activity h5Activity;

    public H5TaskListener(H5Activity h5Activity) {
        this.h5Activity = h5Activity;
    }

    @Override
    public void onConfirm() {
        ApiClient.getInstance().requestTask(1, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData response) {
                // The response code is logged before the status check, so every response is
                // recorded even when no event is sent.
                AppLogger.log("" + response.getCode());
                if (response.isStatus()) {
                    // The page receives the event taskResult with the pair OPEN_TASK and true.
                    H5Activity.dispatchJsEvent(h5Activity, "taskResult", null, new String[]{"OPEN_TASK", "true"});
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are only logged, so the page is never told about them.
                AppLogger.log("" + msg);
            }
        });
    }

    @Override
    public void onClose() {

    }

}
