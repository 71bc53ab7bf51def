/*
 * Holds one loading dialog in a single shared instance. show adds it as a fragment to a
 * FragmentActivity, and dismiss removes it and clears the field so the next show can add a new
 * one.
 */
package app.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.velvarix.leduobao.ui.dialog.LoadingDialog;

/**
 * One loading dialog at a time over the current page: show(context) while waiting, dismiss()
 * when done.
 */
public class LoadingDialogHelper {

    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();

    private LoadingDialog dialog;

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        // A second show before dismiss does nothing, and so does a context that is not a
        // FragmentActivity, since the dialog needs its fragment manager.
        if (dialog != null || !(context instanceof FragmentActivity)) {
            return;
        }
        dialog = new LoadingDialog();
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(dialog, "loading").commitAllowingStateLoss();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
