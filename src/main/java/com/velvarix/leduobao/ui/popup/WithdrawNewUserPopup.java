/*
 * Centered withdrawal-task popup driven by a WithdrawJson1 item: it shows the task text and a
 * button whose action depends on whether the task is finished. onCreate binds the views and then
 * bindData fills them from info. A confirm tap dismisses the popup, then calls onConfirm on the
 * ExtendedDialogListener when is_finish is true, or onContinueTask with the item's value
 * otherwise. showAdvert and hideAdvert manage an optional advert and need the views bound in
 * onCreate.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.WithdrawJson1;

import app.promo.FastClickGuard;
import app.dialog.ExtendedDialogListener;

public class WithdrawNewUserPopup extends CenterPopupView {
    public TextView tvConfirm;
    public ImageView imgClose;
    public TextView tvMessage;
    public FrameLayout advertContainer;
    public View advertView;
    public ExtendedDialogListener listener;
    public WithdrawJson1 info;

    public WithdrawNewUserPopup(@NonNull Activity context, WithdrawJson1 item) {
        super(context);
        info = item;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_new_user;
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tvConfirm);
        advertContainer = findViewById(R.id.advert_container);
        imgClose = findViewById(R.id.imgClose);
        tvMessage = findViewById(R.id.tvMessage);
        // A tap flagged as fast for advertView is ignored; when the listener or info is null the
        // popup still closes but nothing is reported.
        tvConfirm.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(advertView)) {
                return;
            }
            dismiss();
            if (listener != null && info != null) {
                if (info.isIs_finish()) {
                    listener.onConfirm();
                } else {
                    listener.onContinueTask(info.getValue());
                }
            }
        });
        imgClose.setOnClickListener(v -> dismiss());
    }

    public void hideAdvert() {
        advertContainer.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
    }

    public void showAdvert(View view) {
        this.advertView = view;
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
    }

    public void setPopupListener(ExtendedDialogListener listener) {
        this.listener = listener;
    }

    /**
     * initViews must run before bindData, because bindData writes into the views that initViews
     * looks up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    private void bindData() {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getTask())) {

            // Each dash becomes a line break, so "Sign in-Watch a video" shows on two lines; an
            // empty task keeps the layout's own text.
            String task = info.getTask().replace("-", "\n");
            tvMessage.setText(task);
        }
        // The label mirrors the click branch: 下一步 (next step) when finished, 去完成 (go complete)
        // otherwise.
        String btn = info.isIs_finish() ? "下一步" : "去完成";
        tvConfirm.setText(btn);
    }
}
