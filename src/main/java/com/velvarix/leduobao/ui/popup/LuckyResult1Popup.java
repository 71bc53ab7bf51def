package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.pangrowthsdk.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import app.ui.kit.base.math.RandomUtils;

/**
 * 结果弹窗，随机显示 85 到 99 之间的百分比。
 */
public class LuckyResult1Popup extends CenterPopupView {
    public LuckyResult1Popup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return com.velvarix.leduobao.R.layout.popup_lucky_result1;
    }

    @Override
    public int getMaxWidth() {
        // Lets the popup grow to the full window width.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tv_content = findViewById(R.id.tv_content);
        // Appends a percent sign to a value drawn from RandomUtils.randomBetween(85, 99). A new
        // value is drawn each time onCreate runs.
        tv_content.setText(RandomUtils.randomBetween(85, 99) + "%");

        findViewById(com.velvarix.leduobao.R.id.tv_close).setOnClickListener(v -> dismiss());
    }
}
