/*
 * Dialog callback with close, confirm and a continue action carrying text.
 */
package app.dialog;

public interface ExtendedDialogListener {
    void onClose();

    void onConfirm();

    void onContinueTask(String text);
}
