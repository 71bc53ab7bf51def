/*
 * Reacts to the two buttons of a gift reward dialog on the game welfare page. Both buttons hide
 * the page's reward popup. Confirm also hands the gift's pop type back to the page.
 */
package app.game.callbacks;

import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.ui.game.GameWelfareFragment;

import app.dialog.RewardDialogListener;

/**
 * 游戏礼包确认回调
 * 处理礼包确认事件
 */
public class GameGiftCallback implements RewardDialogListener {
    public final GameWelfareFragment.JsBridge host;
    /**
     * onConfirm calls getPopType on this gift, so it has to be set whenever confirm can be
     * pressed.
     */
    public final Giftjson gift;
    
    public GameGiftCallback(GameWelfareFragment.JsBridge host, Giftjson gift) {
        this.host = host;
        this.gift = gift;
    }
    
    @Override
    public void onConfirm() {
        GameWelfareFragment.hideRewardPopup(host.fragment);
        // 处理礼包领取确认
        GameWelfareFragment.triggerPopViewCallback(host.fragment, gift.getPopType());
    }
    
    @Override
    public void onClose() {
        // 礼包弹窗关闭
        GameWelfareFragment.hideRewardPopup(host.fragment);
    }
}
