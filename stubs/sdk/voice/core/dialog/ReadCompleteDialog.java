/*
 * Stand-in for the voice-read SDK's "read complete" dialog (not in the first commit): the reward, a
 * title and a text, closing itself when its countdown ends (the close button shows the seconds left).
 */
package sdk.voice.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReadCompleteDialog extends Dialog {

    public TextView rewardInfoText;
    public TextView titleText;
    public TextView descText;
    public TextView closeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    public ReadCompleteDialog(Context context) {
        super(context);
        LinearLayout root = DialogViews.column(context);
        titleText = DialogViews.text(root, 18);
        rewardInfoText = DialogViews.text(root, 22);
        descText = DialogViews.text(root, 14);
        closeText = DialogViews.button(root, "知道了");
        closeText.setOnClickListener(v -> dismiss());
        setContentView(root);
    }

    public void startCountDown(int seconds) {
        secondsLeft = seconds;
        tick();
    }

    private void tick() {
        if (secondsLeft <= 0) {
            if (isShowing()) {
                dismiss();
            }
            return;
        }
        closeText.setText("知道了(" + secondsLeft + "s)");
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
