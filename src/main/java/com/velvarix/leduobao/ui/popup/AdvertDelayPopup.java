/*
 * Shows a centered popup that counts down a given number of seconds and then dismisses itself,
 * with two hint lines taken from the application's last error message. onCreate wires the views
 * and then starts the timer. Both the confirm button and the close image dismiss early. dismiss
 * cancels any running timer before closing, so no further ticks reach the views.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;

/**
 * 广告延迟弹窗
 */
public class AdvertDelayPopup extends CenterPopupView {
    public TextView hintView1,hintView2;
    public TextView sumView, confirmButton;
    public ImageView closeImage;
    /**
     * Countdown length in seconds as given to the constructor; multiplied by 1000 for the timer.
     */
    public int delaySeconds;

    public CountDownTimer countDownTimer;


    public AdvertDelayPopup(@NonNull Context context, int delaySeconds) {
        super(context);
        this.delaySeconds = delaySeconds;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_advert_delay;
    }

    private void initViews() {
        confirmButton = findViewById(R.id.ivClose1);
        sumView = findViewById(R.id.tvSum);
        closeImage = findViewById(R.id.iv_close);
        hintView1 = findViewById(R.id.tvHint1);
        hintView2 = findViewById(R.id.tvHint2);

        confirmButton.setText("我知道了");
        confirmButton.setOnClickListener(view -> dismiss());
        closeImage.setOnClickListener(view -> dismiss());

        try {
            // Only a message containing the "**" separator is used; otherwise the layout's own
            // hint text stays. For "A**B" the split gives ["A", "B"], so the first hint reads A
            // and the second B, and any parts beyond the second are ignored.
            if(!TextUtils.isEmpty(ShuaApplication.lastErrorMessage)&& ShuaApplication.lastErrorMessage.contains("**")){
                String[] content = ShuaApplication.lastErrorMessage.split("\\*\\*");
                if(content.length>=2){
                    hintView1.setText(content[0]);
                    hintView2.setText(content[1]);
                }
            }
        }catch (Exception e){}

    }

    @Override
    public void dismiss() {
        try {
            // Nulling the field after cancel lets repeated dismiss calls, from a tap and from
            // onFinish, cancel the timer only once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {}
        super.dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initViews();

        startCountDown();
    }

    private void startCountDown() {
        // Ticks every 1000 ms over delaySeconds * 1000 ms; with delaySeconds 5 the label counts
        // down through whole seconds and onFinish dismisses after about 5 s.
        countDownTimer = new CountDownTimer(delaySeconds * 1000, 1000) {
            @Override
            public void onFinish() {
                dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to the millisecond count before dividing, so integer division
                // truncates: 3999 ms shows 3.
                sumView.setText("" + (int) millisUntilFinished / 1000);
            }
        }.start();
    }

}
