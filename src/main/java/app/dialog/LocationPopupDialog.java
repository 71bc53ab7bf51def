/*
 * Popup with a confirm text and a close icon, each of which dismisses the dialog and then notifies
 * the optional RewardDialogListener. Cancelability is left at the Dialog default. A back press or
 * an outside-touch cancel goes through neither click handler, so no listener method is called
 * then.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvarix.leduobao.R;

public class LocationPopupDialog extends Dialog {
    public ImageView closeButton;
    public TextView confirmText;
    public RewardDialogListener listener;

    public LocationPopupDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_location);
        try {
            // Any exception from making the window background transparent is ignored.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
        this.confirmText = (TextView) findViewById(R.id.tvConfirm);
        this.closeButton = (ImageView) findViewById(R.id.close);
        // Dismissal happens before the callback, so the listener runs with the dialog already
        // closing.
        this.confirmText.setOnClickListener(v -> {
            LocationPopupDialog.this.dismiss();
            if (LocationPopupDialog.this.listener != null) {
                LocationPopupDialog.this.listener.onConfirm();
            }
        });
        this.closeButton.setOnClickListener(v -> {
            LocationPopupDialog.this.dismiss();
            if (LocationPopupDialog.this.listener != null) {
                LocationPopupDialog.this.listener.onClose();
            }
        });
    }
}
