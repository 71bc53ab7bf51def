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
public abstract class ProfileUpdateCallback extends BaseResponseHandler<BaseData<EditMe>> {

    public final EditPersonalActivity activity;

    public ProfileUpdateCallback(EditPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(BaseData<EditMe> data) {
        if (data.getCode() != 200 || data.getData() == null) {
            ToastUtils2.showToast(activity, data.getMessage());
            return;
        }
        show(data.getData());
        activity.setResult(Activity.RESULT_OK);
    }

    /** Shows the edited field's value as the server kept it. */
    protected abstract void show(EditMe me);
}
