/*
 * Shows a centred notice whose text comes from the application-wide UpdateInfo when one exists, or
 * else from the title and content passed to the constructor. The confirm button either opens the
 * update URL through AdDeepLinker or finishes the host activity.
 */
package com.velvarix.leduobao.ui.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.UpdateInfo;

import app.promo.AdDeepLinker;

public class RepairPopup extends CenterPopupView {

    public TextView contentView;
    public TextView titleView;
    public TextView confirmView;
    public UpdateInfo updateInfo;
    public Activity activity;
    public String defaultTitle;
    public String defaultContent;


    public RepairPopup(@NonNull Activity activity, String defaultTitle, String defaultContent) {
        super(activity);
        this.activity = activity;
        this.defaultTitle = defaultTitle;
        this.defaultContent = defaultContent;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.repair_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        confirmView = findViewById(R.id.tvConfirm);

        // UpdateInfo is read once here and kept in the field, so the click handler below acts on
        // the same object that chose the text.
        updateInfo = ShuaApplication.getUpdateInfo();
        if (updateInfo != null) {
            titleView.setText(updateInfo.getTitle());
            contentView.setText(updateInfo.getContent());
            if (!TextUtils.isEmpty(updateInfo.getUrl())) {
                confirmView.setText("立即升级");
            }
        } else {
            // Concatenating with an empty string makes a null default show as the text "null"
            // instead of passing null to setText.
            titleView.setText("" + defaultTitle);
            contentView.setText("" + defaultContent);
        }

        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same test that set the "立即升级" label, so the label shows exactly when
                // a click opens the URL; a null UpdateInfo or an empty URL finishes the activity
                // instead.
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUrl())) {
                    AdDeepLinker.getInstance().open(activity, updateInfo.getUrl());
                } else {
                    activity.finish();
                }
            }
        });

    }


}
