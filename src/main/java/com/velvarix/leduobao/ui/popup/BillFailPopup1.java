/*
 * Shows a centered failure popup that splits its message at the "TIPS" marker into an info line
 * and a tips line. It has a close button and a link that opens a feedback page in H5Activity. The
 * message must be non-null and contain "TIPS", or the substring calls in initViews throw.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.config.AppConfig;

public class BillFailPopup1 extends CenterPopupView {
    public TextView closeButton,infoView,tipsView,kefuView;
    public String message;
    public Activity activity;

    public BillFailPopup1(@NonNull Activity mActivity,String message) {
        super(mActivity);
        this.message = message;
        this.activity = mActivity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bill_popup_fail1;
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose1);
        infoView = findViewById(R.id.tv_info);
        tipsView = findViewById(R.id.tvTips);
        kefuView = findViewById(R.id.tvKefu);

        // Text before the first "TIPS": for "failedTIPS:retry" this is "failed".
        String content0 = message.substring(0,message.indexOf("TIPS"));
        infoView.setText(content0);
        // Continuing the example, 5 + 6 = 11, so the tips line reads "retry".
        String content1 = message.substring(5+content0.length());// 跳过 TIPS 标记及其后一个字符
        tipsView.setText(content1);

        closeButton.setOnClickListener(view -> {
            dismiss();
        });

        kefuView.setOnClickListener(view -> {
            // Dismisses before starting the activity; the stored activity, not the popup's
            // context, starts it.
            dismiss();
            // The feedback URL, built from AppConfig.h5BaseUrl plus "feedback", goes in the
            // "money" extra.
            activity.startActivity(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl+"feedback")
                    .putExtra("title","问题反馈"));
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }


}
