/*
 * Centered popup with the same two-sub-task behaviour as WithdrawTip2Popup, inflated from
 * popup_withdraw_tip3 and fed by a WithdrawJson2 item. onCreate binds the views before bindData
 * fills them, turning each done/total rate entry into either a progress text or a finished label.
 * The confirm tap closes the popup, then routes to onConfirm when is_finish is true, or to
 * onContinueTask with the item's value otherwise. The advert methods use views found in onCreate,
 * so they need onCreate to have run.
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
import com.velvarix.leduobao.bean.WithdrawJson2;

import app.promo.FastClickGuard;
import app.dialog.ExtendedDialogListener;

public class WithdrawTip3Popup extends CenterPopupView {
    public TextView tvConfirm;
    public ImageView imgClose;
    public TextView tvMessage1;
    public FrameLayout advertContainer;
    public View advertView;
    public ExtendedDialogListener listener;
    public WithdrawJson2 info;
    public TextView tvMessage2;
    public TextView tvProgress1;
    public TextView tvProgress2;
    public TextView tvFinish1;
    public TextView tvFinish2;

    public WithdrawTip3Popup(@NonNull Activity context, WithdrawJson2 item) {
        super(context);
        info = item;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_tip3;
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tvConfirm);
        advertContainer = findViewById(R.id.advert_container);
        imgClose = findViewById(R.id.imgClose);
        tvMessage1 = findViewById(R.id.tvMessage1);
        tvMessage2 = findViewById(R.id.tvMessage2);
        tvProgress1 = findViewById(R.id.tvProgress1);
        tvProgress2 = findViewById(R.id.tvProgress2);
        tvFinish1 = findViewById(R.id.tvFinish1);
        tvFinish2 = findViewById(R.id.tvFinish2);
        // A tap that FastClickGuard reports as too fast for advertView returns early; otherwise
        // dismissal comes first, then the callback if a listener is set.
        tvConfirm.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(advertView)) {
                return;
            }
            dismiss();
            if (listener != null) {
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
     * The order matters: bindData writes to the fields that initViews assigns.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    private void bindData() {
        // Nothing is bound when info is null or the task is empty, not even the button label.
        if (info == null || TextUtils.isEmpty(info.getTask())) {
            return;
        }
        // A task such as "Share once-或Sign in" yields "Share once" and "Sign in"; every 或 (or) is
        // stripped from the second part, and a task without a dash leaves both messages untouched.
        String[] split = info.getTask().split("-");
        String[] rate = info.getRate();
        if (split.length >= 2) {
            tvMessage1.setText(split[0]);
            String replace = split[1].replace("或", "");
            tvMessage2.setText(replace);
            // Both rate entries are needed before either sub-task is shown.
            if (rate != null && rate.length >= 2) {
                String[] strings = rate[0].split("/");
                // If done is at least total, as in "4/3" or "3/3", the finished label replaces the
                // progress; "1/3" stays as progress text. Unparseable entries, or entries without
                // a slash, fall back to showing the raw text.
                try {
                    if (Integer.parseInt(strings[0]) >= Integer.parseInt(strings[1])) {
                        tvFinish1.setVisibility(View.VISIBLE);
                        tvProgress1.setVisibility(View.GONE);
                    } else {
                        tvFinish1.setVisibility(View.GONE);
                        tvProgress1.setVisibility(View.VISIBLE);
                        tvProgress1.setText(rate[0]);
                    }
                }catch (Exception e){
                    tvFinish1.setVisibility(View.GONE);
                    tvProgress1.setVisibility(View.VISIBLE);
                    tvProgress1.setText(rate[0]);
                }
                // The same check runs independently for the second entry, so one sub-task can show
                // finished while the other shows progress.
                String[] strings1 = rate[1].split("/");
                try {
                    if (Integer.parseInt(strings1[0]) >= Integer.parseInt(strings1[1])) {
                        tvFinish2.setVisibility(View.VISIBLE);
                        tvProgress2.setVisibility(View.GONE);
                    } else {
                        tvFinish2.setVisibility(View.GONE);
                        tvProgress2.setVisibility(View.VISIBLE);
                        tvProgress2.setText(rate[1]);
                    }
                }catch (Exception e){
                    tvFinish2.setVisibility(View.GONE);
                    tvProgress2.setVisibility(View.VISIBLE);
                    tvProgress2.setText(rate[1]);
                }
            }
        }

        // 下一步 (next step) when is_finish is true, 去完成 (go complete) when false, matching the
        // callback the tap fires.
        String btn = info.isIs_finish() ? "下一步" : "去完成";
        tvConfirm.setText(btn);
    }
}
