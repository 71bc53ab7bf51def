/*
 * Notice popup whose confirm text and close icon each dismiss the dialog and then call onConfirm
 * or onClose on an optional RewardDialogListener. It keeps the Dialog default cancelability, and a
 * back press or outside touch closes it without any listener call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvarix.leduobao.R;

public class NoticePopupDialog extends Dialog {
    public ImageView closeButton;
    public RewardDialogListener listener;
    public TextView titleView;

    public NoticePopupDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_notice);
        try {
            // Failure to set the transparent window background is ignored.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
        // The view stored as titleView is the confirm text, and tapping it is the confirm path.
        this.titleView = (TextView) findViewById(R.id.tvConfirm);
        this.closeButton = (ImageView) findViewById(R.id.close);
        this.titleView.setOnClickListener(v -> {
            NoticePopupDialog.this.dismiss();
            if (NoticePopupDialog.this.listener != null) {
                NoticePopupDialog.this.listener.onConfirm();
            }
        });
        this.closeButton.setOnClickListener(v -> {
            NoticePopupDialog.this.dismiss();
            if (NoticePopupDialog.this.listener != null) {
                NoticePopupDialog.this.listener.onClose();
            }
        });
    }
}
