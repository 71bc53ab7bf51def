/*
 * Counts down the home chest. Each tick writes the remaining time into the chest text and greys
 * its background. On finish it clears the fragment's timer and reloads the task center. Exceptions
 * in either step are swallowed, so a failing view or model call just ends that step silently.
 */
package app.home.listener;

import android.os.CountDownTimer;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.home.Home1Fragment;

import app.util.AppHelper;

public class HomeCountdownTimer extends CountDownTimer {

    public final Home1Fragment fragment;

    public HomeCountdownTimer(Home1Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            fragment.chestTextView.setText(AppHelper.formatSeconds((int) millisUntilFinished / 1000));
            fragment.chestTextView.setBackgroundResource(R.drawable.shape_home_box_grey);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onFinish() {
        try {
            // The field is cleared first, so it is already null even if the reload throws.
            fragment.chestTimer = null;
            fragment.viewModel.loadTaskCenter();
        } catch (Exception ignored) {

        }
    }

}
