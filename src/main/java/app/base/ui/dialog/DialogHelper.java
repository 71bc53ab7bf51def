package app.base.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of the plain alert dialogs (a title and a message).
 */
public class DialogHelper {

    public static AlertDialog.Builder createDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
