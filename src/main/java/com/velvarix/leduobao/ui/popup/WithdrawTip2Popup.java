/*
 * Centered withdrawal-task popup for a WithdrawJson2 item with two sub-tasks, each showing either
 * its progress text or a finished label. onCreate binds the views, then bindData splits the task
 * text into two messages and checks the two rate entries. A confirm tap dismisses the popup and
 * calls the ExtendedDialogListener's onConfirm when is_finish is true, or onContinueTask with the
 * item's value otherwise. showAdvert and hideAdvert manage an optional advert using the views
 * bound in onCreate.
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

public class WithdrawTip2Popup extends CenterPopupView {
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

    public WithdrawTip2Popup(@NonNull Activity context, WithdrawJson2 item) {
        super(context);
        info = item;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_tip2;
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
        // Fast clicks keyed on advertView are ignored; the popup closes before the listener is
        // told which branch applies.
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

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    private void bindData() {
        // A null info or an empty task returns before anything is set, including the button label,
        // so the layout's own texts remain.
        if (info == null || TextUtils.isEmpty(info.getTask())) {
            return;
        }
        // The task text is split on dashes: "Invite a friend-或Watch a video" gives two messages,
        // with every 或 (or) removed from the second. Parts after the second are ignored, and with
        // fewer than two parts only the button label is set.
        String[] split = info.getTask().split("-");
        String[] rate = info.getRate();
        if (split.length >= 2) {
            tvMessage1.setText(split[0]);
            String replace = split[1].replace("或", "");
            tvMessage2.setText(replace);
            // Both rate entries must be present; each is read as done/total.
            if (rate != null && rate.length >= 2) {
                String[] strings = rate[0].split("/");
                // Example: "5/5" shows the finished label and hides the progress, while "2/5"
                // shows 2/5 as progress text. A missing slash or a non-numeric part falls into the
                // catch, which shows the raw entry as progress text.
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
                // The second sub-task follows the same rule, using rate[1] and its own pair of
                // views.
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

        // The label follows the click branch: 下一步 (next step) when finished, 去完成 (go complete)
        // otherwise.
        String btn = info.isIs_finish() ? "下一步" : "去完成";
        tvConfirm.setText(btn);
    }
}
