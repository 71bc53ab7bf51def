/*
 * Two callbacks that the dialogs here invoke on close or confirm.
 */
package app.dialog;

public interface RewardDialogListener {
    void onClose();

    void onConfirm();
}
