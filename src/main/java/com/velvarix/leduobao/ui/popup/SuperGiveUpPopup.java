/*
 * Shows a centred XPopup from popup_super_give_up that stands in front of an OpenApp15sPopup
 * supplied by the caller. tv_more only dismisses this popup. tv_exit calls giveUp on the supplied
 * popup and then dismisses this one.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.advert.popup.OpenApp15sPopup;

/**
 * 放弃提示弹窗，可选择继续或退出。
 */
public class SuperGiveUpPopup extends CenterPopupView {
    /**
     * Must be non-null by the time tv_exit is tapped, because the handler calls it without a
     * check.
     */
    public OpenApp15sPopup openAppPopup ;
    public SuperGiveUpPopup(@NonNull Context context, OpenApp15sPopup openAppPopup) {
        super(context);
        this.openAppPopup = openAppPopup ;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_super_give_up;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_more).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            // giveUp runs before dismiss, so the other popup is told first and this one closes
            // afterwards.
            openAppPopup.giveUp();
            dismiss() ;
        });
    }
}
