package app.main.core.ui.mine;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.ui.mine.EditPersonalActivity;

import android.app.Activity;

import app.config.BaseResponseHandler;
import app.util.ToastUtils2;

/**
 * Answer of a profile edit: shows the value the server kept and tells the caller the profile changed.
 */
public class SexUpdateCallback extends BaseResponseHandler<BaseData<EditMe>> {

    public final EditPersonalActivity activity;

    public SexUpdateCallback(EditPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(BaseData<EditMe> data) {
        if (data.getCode() != 200 || data.getData() == null) {
            ToastUtils2.showToast(activity, data.getMessage());
            return;
        }
        activity.tvSex.setText(data.getData().getSex());
        activity.setResult(Activity.RESULT_OK);
    }
}
