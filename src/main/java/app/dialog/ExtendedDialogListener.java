package app.dialog;

public interface ExtendedDialogListener {
    void onClose();

    void onConfirm();

    void onConfirmText(String text);
}
