/*
 * Stand-in for the voice-read SDK's tip dialog (not in the first commit): a title, a message and two
 * buttons; each button calls its listener with the dialog, which decides whether to dismiss.
 */
package sdk.voice.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.Dialog;

public class TipDialog extends Dialog {

    public interface ButtonListener {
        void onClick(TipDialog dialog);
    }

    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;
    public ButtonListener onCancelListener;
    public ButtonListener onConfirmListener;

    public TipDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = DialogViews.column(context);
        titleView = DialogViews.text(root, 18);
        messageView = DialogViews.text(root, 14);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);
        cancelView = DialogViews.button(buttons, "取消");
        confirmView = DialogViews.button(buttons, "确定");
        cancelView.setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onClick(this);
            } else {
                dismiss();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        setContentView(root);
    }
}
