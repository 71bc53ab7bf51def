/*
 * Reward dialog listener for the H5 page. Confirming opens the popup type carried by the gift data
 * on the same activity, and closing does nothing.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.dialog.RewardDialogListener;

public class H5GiftPopupListener implements RewardDialogListener {

    public final H5Activity h5Activity;
    public final Giftjson giftjson;

    public H5GiftPopupListener(H5Activity h5Activity, Giftjson giftjson) {
        this.h5Activity = h5Activity;
        this.giftjson = giftjson;
    }

    @Override
    public void onConfirm() {
        H5Activity.openPopup(h5Activity, giftjson.getPopType());
    }

    @Override
    public void onClose() {

    }

}
