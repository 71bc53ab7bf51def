/*
 * Callback for a two-way choice: one method for confirming, one for cancelling.
 */
package app.promo;

public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
