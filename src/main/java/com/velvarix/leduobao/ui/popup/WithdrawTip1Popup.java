/*
 * Centered withdrawal-task popup built from a WithdrawJson1 item: a title, the task text, a
 * read-only progress bar with current and total counts, two tip lines and a button label taken
 * from the item. onCreate binds the views and then bindData fills them from info. A confirm tap
 * dismisses the popup and calls the ExtendedDialogListener's onConfirm when is_finish is true, or
 * onContinueTask with the item's value when it is false. showAdvert and hideAdvert swap an
 * optional advert, and getAdvertWidth sizes it; all three rely on views bound in onCreate.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.WithdrawJson1;

import app.promo.FastClickGuard;
import app.dialog.ExtendedDialogListener;

public class WithdrawTip1Popup extends CenterPopupView {
    public TextView tvConfirm;
    public ImageView imgClose;
    public TextView tvMessage;
    public TextView tvTitle;
    public FrameLayout advertContainer;
    public TextView tvCurrent;
    public SeekBar progress;
    public TextView tvTotal;
    public TextView tvTip1;
    public TextView tvTip2;
    public View advertView;
    public ExtendedDialogListener listener;
    public WithdrawJson1 info;

    public WithdrawTip1Popup(@NonNull Activity context, WithdrawJson1 item) {
        super(context);
        info = item;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_tip1;
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tvConfirm);
        advertContainer = findViewById(R.id.advert_container);
        imgClose = findViewById(R.id.imgClose);
        tvMessage = findViewById(R.id.tvMessage);
        tvTitle = findViewById(R.id.tvTitle);
        tvTip1 = findViewById(R.id.tvTip1);
        tvTip2 = findViewById(R.id.tvTip2);
        tvCurrent = findViewById(R.id.tvCurrent);
        tvTotal = findViewById(R.id.tvTotal);
        progress = findViewById(R.id.progress);
        // Consuming every touch stops the SeekBar from being dragged, so it only displays the
        // progress set in bindData.
        progress.setOnTouchListener((view, motionEvent) -> true);
        tvConfirm.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(advertView)) {
                return;
            }
            dismiss();
            if (listener != null) {
                // is_finish picks the confirm callback; otherwise the item's value is passed to
                // onContinueTask.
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
        if (info == null) {
            return;
        }
        // The title is fixed text (提现任务, withdrawal task) whatever the item holds.
        tvTitle.setText("提现任务");
        if (!TextUtils.isEmpty(info.getTask())) {
            String task = info.getTask().replace("-", "\n");
            tvMessage.setText(task);
        }
        // A null rate or a non-numeric part throws into the catch and leaves the progress views at
        // their layout defaults; a rate with no slash skips them without an error.
        try {
            // rate is read as done/total: "3/10" sets the current text to 3, max to 10, progress
            // to 3 and the total text to 10 plus the unit.
            String[] split = info.getRate().split("/");
            if (split.length >= 2) {
                String doneText = split[0];
                String totalText = split[1];
                int now = Integer.parseInt(doneText);
                int total = Integer.parseInt(totalText);
                tvCurrent.setText(doneText);
                progress.setMax(total);
                // Math.min keeps the bar within max, so "12/10" fills the bar at 10 while the
                // current text still reads 12.
                progress.setProgress(Math.min(total, now));
                tvTotal.setText(totalText + info.getUnit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tips and button label are set outside the try, so they still appear when rate
        // parsing fails.
        tvTip1.setText(info.getTip1());
        tvTip2.setText(info.getTip2());
        tvConfirm.setText(info.getBtnTitle());
    }

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        // Example: 540 px at density 2 gives 270 dp; a null or not-yet-measured container yields
        // the 270 fallback.
        int w = advertContainer == null ? 0 : advertContainer.getWidth();
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
