/*
 * Declares one no-argument show action for types that can be displayed.
 */
package app.dialog;

public interface DialogShowable {
    void show();
}
