/*
 * Reacts to the two buttons of a gift reward dialog on the turntable page. Both buttons hide the
 * page's reward popup. Confirm also hands the gift's pop type back to the page.
 */
package app.gift.callbacks;

import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.ui.gift.TurntableFragment;

import app.dialog.RewardDialogListener;

/**
 * 转盘页面礼包领取回调
 * 专门处理转盘页面中的礼包领取
 */
public class TurntableGiftCallback implements RewardDialogListener {
    public final TurntableFragment.JsBridge host;
    /**
     * onConfirm calls getPopType on this gift, so it has to be set whenever confirm can be
     * pressed.
     */
    public final Giftjson gift;
    
    public TurntableGiftCallback(TurntableFragment.JsBridge host, Giftjson gift) {
        this.host = host;
        this.gift = gift;
    }
    
    @Override
    public void onConfirm() {
        TurntableFragment.hideRewardPopup(host.fragment);
        // 处理礼包领取确认
        TurntableFragment.callPopViewCallback(host.fragment, gift.getPopType());
    }
    
    @Override
    public void onClose() {
        // 礼包弹窗关闭
        TurntableFragment.hideRewardPopup(host.fragment);
    }
}
