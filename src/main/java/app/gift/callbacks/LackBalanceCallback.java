/*
 * Fills the ad slot of the low-balance popup. When the popup is shown, it requests a patch ad
 * under the "native_withdraw" slot, sized to the popup's ad width. The loaded view is then shown
 * in the popup, or on error the popup switches to its default state. The other popup lifecycle
 * hooks do nothing.
 */
package app.gift.callbacks;

import android.app.Activity;
import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.popup.LackBalancePopup;

import ad.reward.AdViewListener;
import ad.reward.PatchAdLoader;

/**
 * 余额不足弹窗回调
 * 处理余额不足弹窗的广告加载和显示
 */
public class LackBalanceCallback implements XPopupCallback {
    public final H5Activity host;
    public final Activity activity;
    public final LackBalancePopup popup;
    
    public LackBalanceCallback(H5Activity host, Activity activity, LackBalancePopup popup) {
        this.host = host;
        this.activity = activity;
        this.popup = popup;
    }
    
    @Override
    public void onShow() {
        // 加载广告
        PatchAdLoader.getInstance().loadPatchAd(activity, "native_withdraw", popup.getAdvertWidth(), new AdViewListener() {
            @Override
            public void onViewLoaded(View view) {
                popup.showAdView(view);
            }

            @Override
            public void onError() {
                popup.showDefaultState();
            }
        });
    }
    
    @Override
    public void beforeShow() {
        // 弹窗显示前，不处理
    }
    
    @Override
    public void onCreated() {
        // 弹窗创建完成，不处理
    }
    
    @Override
    public void onDismiss() {
        // 弹窗关闭，不处理
    }
    
    /**
     * False keeps the popup library's default back handling in place.
     */
    @Override
    public boolean onBackPressed() {
        // 处理返回事件，返回false允许默认返回行为
        return false;
    }
}
