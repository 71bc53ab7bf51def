/*
 * Stand-in for the voice-read SDK's loading dialog (not in the first commit): a spinner the pages show
 * while they wait for the ad server.
 */
package internal.speech.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
