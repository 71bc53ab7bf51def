/*
 * Puts the signature the server returned into the activity's signature field. The code check, the
 * error toast and RESULT_OK come from ProfileUpdateCallback.
 */
package app.main.core.ui.mine;

import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.ui.mine.EditPersonalActivity;

/** Answer of a signature edit. */
public class SignUpdateCallback extends ProfileUpdateCallback {

    public SignUpdateCallback(EditPersonalActivity activity) {
        super(activity);
    }

    @Override
    protected void show(EditMe me) {
        activity.tvSign.setText(me.getSignature());
    }
}
