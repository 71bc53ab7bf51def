/*
 * Reacts to the two buttons of a gift reward dialog on the H5 fragment. Both buttons hide the
 * fragment's reward popup. Confirm also hands the gift's pop type back to the fragment.
 */
package app.ui.callbacks;

import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.ui.custom.H5Fragment2;

import app.dialog.RewardDialogListener;

/**
 * H5页面礼包领取回调
 * 专门处理H5页面中的礼包领取
 */
public class H5GiftCallback implements RewardDialogListener {
    public final H5Fragment2.FragmentRef host;
    /**
     * onConfirm calls getPopType on this gift, so it has to be set whenever confirm can be
     * pressed.
     */
    public final Giftjson gift;
    
    public H5GiftCallback(H5Fragment2.FragmentRef host, Giftjson gift) {
        this.host = host;
        this.gift = gift;
    }
    
    @Override
    public void onConfirm() {
        H5Fragment2.hideRewardPopup(host.fragment);
        // 处理礼包领取确认
        H5Fragment2.notifyPopViewCallbackStatic(host.fragment, gift.getPopType());
    }
    
    @Override
    public void onClose() {
        // 礼包弹窗关闭
        H5Fragment2.hideRewardPopup(host.fragment);
    }
}
