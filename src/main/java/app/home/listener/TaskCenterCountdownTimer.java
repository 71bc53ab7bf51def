/*
 * Drives the task center's top button as a countdown. Each tick shows the remaining seconds in
 * white text on a grey button. When time runs out, the fragment's timer is cleared and the task
 * center is reloaded. Errors in one tick are swallowed, so the next tick still runs.
 */
package app.home.listener;

import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.home.TaskCenter2Fragment;

import app.util.AppHelper;

public class TaskCenterCountdownTimer extends CountDownTimer {

    public final TaskCenter2Fragment fragment;

    public TaskCenterCountdownTimer(TaskCenter2Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Remaining milliseconds become whole seconds; for example, 65000 ms passes 65 to
            // formatSeconds.
            TaskCenter2Fragment.getTopButton(fragment).setText(AppHelper.formatSeconds((int) millisUntilFinished / 1000));
            // The text colour and background are reapplied on every tick, not only the first.
            TaskCenter2Fragment.getTopButton(fragment).setTextColor(
                    ContextCompat.getColor(
                            TaskCenter2Fragment.getActivityForAction(fragment),
                            R.color.white
                    )
            );
            TaskCenter2Fragment.getTopButton(fragment).setBackgroundResource(R.drawable.shape_grey_btn);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onFinish() {
        // If clearing the timer throws, loadTaskCenter is skipped; errors are swallowed.
        try {
            TaskCenter2Fragment.setCountDownTimer(fragment, null);
            TaskCenter2Fragment.getViewModel(fragment).loadTaskCenter();
        } catch (Exception ignored) {

        }
    }

}
