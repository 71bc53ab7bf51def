/*
 * Shows a full-width centred XPopup from popup_lucky_withdraw_success that displays the amount
 * passed to the constructor followed by "元". The only action is a close view that dismisses the
 * popup.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.velvarix.leduobao.R;

/**
 * 提现成功提示弹窗，展示到账金额。
 */
public class LuckyWithdrawSuccessPopup extends CenterPopupView {

    public TextView moneyText;

    /**
     * The constructor always overwrites this initial value with its argument.
     */
    public String amount = "0.3";

    public LuckyWithdrawSuccessPopup(@NonNull Context context,String amount) {
        super(context);
        this.amount = amount ;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_lucky_withdraw_success;
    }

    @Override
    public int getMaxWidth() {
        // Lets the popup grow to the full window width rather than the library's default limit.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        moneyText = findViewById(R.id.tv_money);
        // Plain string concatenation, so an amount of "0.3" shows as "0.3元".
        moneyText.setText(amount+"元");
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());

    }
}
