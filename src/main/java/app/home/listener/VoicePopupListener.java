/*
 * Both confirm and close dismiss the voice fragment's reward popup. Only confirm then reports the
 * gift's popup type back through the fragment.
 */
package app.home.listener;

import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.ui.home.VoiceFragment;

import app.dialog.RewardDialogListener;

public class VoicePopupListener implements RewardDialogListener {

    public final VoiceFragment.JsBridge voiceFragmentCallbacks;
    public final Giftjson giftjson;

    public VoicePopupListener(VoiceFragment.JsBridge voiceFragmentCallbacks, Giftjson giftjson) {
        this.voiceFragmentCallbacks = voiceFragmentCallbacks;
        this.giftjson = giftjson;
    }

    @Override
    public void onConfirm() {
        // Dismissal comes first, so the popup-type callback is sent after the dismiss call.
        voiceFragmentCallbacks.voiceFragment.dismissRewardPopup();
        voiceFragmentCallbacks.voiceFragment.sendPopViewCallback(giftjson.getPopType());
    }

    @Override
    public void onClose() {
        voiceFragmentCallbacks.voiceFragment.dismissRewardPopup();
    }

}
