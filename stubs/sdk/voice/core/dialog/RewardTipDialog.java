/*
 * Stand-in for the voice-read SDK's reward tip dialog (not in the first commit): the read page's
 * retention tip (the reward still waiting, a button to go on reading, one to leave), and the fly
 * animation of a reward view onto the text that receives it.
 */
package sdk.voice.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RewardTipDialog extends Dialog {

    public TextView tipText;
    public TextView continueButton;
    public TextView exitButton;
    public Runnable exitListener;

    public RewardTipDialog(Context context) {
        super(context);
        LinearLayout root = DialogViews.column(context);
        tipText = DialogViews.text(root, 16);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        exitButton = DialogViews.button(buttons, "残忍离开");
        continueButton = DialogViews.button(buttons, "继续");
        continueButton.setOnClickListener(v -> dismiss());
        exitButton.setOnClickListener(v -> {
            dismiss();
            if (exitListener != null) {
                exitListener.run();
            }
        });
        setContentView(root);
    }

    /** Moves and shrinks the view onto the target's place on screen over 500 ms. */
    public static void moveToTarget(View view, TextView target) {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        view.animate()
                .translationX(to[0] - from[0])
                .translationY(to[1] - from[1])
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0f)
                .setDuration(500)
                .start();
    }
}
