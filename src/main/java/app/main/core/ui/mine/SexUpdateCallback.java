/*
 * Puts the sex value the server returned into the activity's sex field. The code check, the error
 * toast and RESULT_OK come from ProfileUpdateCallback.
 */
package app.main.core.ui.mine;

import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.ui.mine.EditPersonalActivity;

/** Answer of a sex edit. */
public class SexUpdateCallback extends ProfileUpdateCallback {

    public SexUpdateCallback(EditPersonalActivity activity) {
        super(activity);
    }

    @Override
    protected void show(EditMe me) {
        activity.tvSex.setText(me.getSex());
    }
}
