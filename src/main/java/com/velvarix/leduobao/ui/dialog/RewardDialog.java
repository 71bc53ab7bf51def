/*
 * Shows a reward amount and loads a patch ad below it, in a dialog that back presses and outside
 * taps cannot cancel. initView binds the views and fills in the amount. initData, which needs
 * adContainer from initView, makes the window transparent and loads the ad 200 ms later through
 * PatchAdLoader. A RewardAdCallback holding this dialog receives the load result, and showAd
 * places the ad view in the container.
 */
package com.velvarix.leduobao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorbero.base.mei.base.BaseDialog;
import com.velvarix.leduobao.R;

import ad.reward.PatchAdLoader;
import app.dialog.callbacks.RewardAdCallback;

/** 奖励对话框 */
public class RewardDialog extends BaseDialog {

    public FrameLayout adContainer;
    public TextView sumText, knowButton;
    public RewardCallback callback;
    public Activity activity;
    public int sum;

    public RewardDialog(Activity activity, int sum, RewardCallback callback) {
        this.activity = activity;
        this.sum = sum;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    public void initData() {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adContainer.postDelayed(() ->
                PatchAdLoader.getInstance().loadPatchAd(activity, new RewardAdCallback(this)), 200);
    }

    @Override
    public void initView() {
        sumText = getView().findViewById(R.id.tvSum);
        knowButton = getView().findViewById(R.id.tvKnow);
        adContainer = getView().findViewById(R.id.advert_container);

        knowButton.setText("我知道了");
        // Appending "" turns the number into text; passing the int alone would make setText look
        // it up as a string resource id.
        sumText.setText(sum + "");
        // The tap passes this dialog to the callback, and nothing in this class dismisses it.
        knowButton.setOnClickListener(v -> callback.onConfirmed(this));
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void showAd(View view) {
        // Clearing first keeps at most one ad view, so a second call replaces the first ad.
        adContainer.removeAllViews();
        adContainer.addView(view);
    }

    public interface RewardCallback{
        void onConfirmed(BaseDialog dialog);
    }
}
