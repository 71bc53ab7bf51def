/*
 * Stand-in for the voice-read SDK's retention dialog (not in the first commit): asks a leaving user
 * to stay; each button dismisses the dialog and calls its listener.
 */
package speech.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.voice.core.util.DensityUtil;

public class RetentionDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;
    public TextView exitButton;
    public TextView cancelButton;
    public Runnable exitListener;
    public Runnable cancelListener;

    public RetentionDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int p = DensityUtil.dp2px(20);
        root.setPadding(p, p, p, p);
        titleView = text(root, 18);
        contentView = text(root, 14);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        exitButton = text(buttons, 16);
        exitButton.setText("离开");
        cancelButton = text(buttons, 16);
        cancelButton.setText("继续");
        exitButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        exitButton.setOnClickListener(v -> {
            dismiss();
            if (exitListener != null) {
                exitListener.run();
            }
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.run();
            }
        });
        setContentView(root);
    }

    private static TextView text(ViewGroup parent, int sp) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }
}
