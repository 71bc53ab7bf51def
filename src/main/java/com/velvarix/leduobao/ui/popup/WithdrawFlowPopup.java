/*
 * Centered popup that shows a withdrawal amount and the user's name, then switches its step
 * indicators to a completed look three seconds later. onCreate binds the views, fills the texts
 * and posts the delayed update on handler. onDismiss empties handler's queue, so the update cannot
 * run against a dismissed popup. The amount string passed to the constructor is the only input
 * besides the stored user name.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.config.UserPrefs;

public class WithdrawFlowPopup extends CenterPopupView {
    public TextView tvMoney;
    public TextView tvNickname;
    public ImageView img_check2;
    public ImageView img_check3;
    public View view_two;
    public TextView tv_button;
    public TextView tv_step3;
    /**
     * Overwritten by the constructor argument; a null or empty value is displayed as 0.00.
     */
    public String money = "0";
    public RelativeLayout rl_info;
    /**
     * Bound to the Looper of the thread that constructs the popup, so the popup must be built on a
     * thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();

    public WithdrawFlowPopup(@NonNull Context context, String data) {
        super(context);
        money = data;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_flow;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvMoney = findViewById(R.id.tv_money);
        tvNickname = findViewById(R.id.tv_nickname);
        img_check2 = findViewById(R.id.img_check2);
        img_check3 = findViewById(R.id.img_check3);
        view_two = findViewById(R.id.view_two);
        tv_button = findViewById(R.id.tv_button);
        rl_info = findViewById(R.id.rl_info);
        tv_step3 = findViewById(R.id.tv_step3);
        //设置昵称
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getUserName())) {
            tvNickname.setText(UserPrefs.getInstance().getUserName());
        }else{
            rl_info.setVisibility(GONE);
        }
        //设置金额
        if (!TextUtils.isEmpty(money)) {
            tvMoney.setText(money);
        }else{
            tvMoney.setText("0.00");
        }
        // Runs 3000 ms after onCreate: it shows both check marks, blanks the step-3 label and
        // recolors the connector view.
        handler.postDelayed(() -> {
            img_check2.setVisibility(VISIBLE);
            img_check3.setVisibility(VISIBLE);
            tv_step3.setText("");
            view_two.setBackgroundColor(Color.parseColor("#53B400"));
        },3000);
        tv_button.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss() {
        try{
            if(handler!=null){
                // Passing null removes every pending callback and message on this handler,
                // including the delayed step update.
                handler.removeCallbacksAndMessages(null);
            }
        }catch (Exception ignored){}
        super.onDismiss();
    }
}
