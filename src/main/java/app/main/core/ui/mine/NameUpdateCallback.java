/*
 * Puts the name the server returned into the activity's name field. The code check, the error
 * toast and RESULT_OK come from ProfileUpdateCallback.
 */
package app.main.core.ui.mine;

import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.ui.mine.EditPersonalActivity;

/** Answer of a name edit. */
public class NameUpdateCallback extends ProfileUpdateCallback {

    public NameUpdateCallback(EditPersonalActivity activity) {
        super(activity);
    }

    @Override
    protected void show(EditMe me) {
        activity.tvName.setText(me.getName());
    }
}
