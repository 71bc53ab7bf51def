package app.view.common.input.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard: show, hide, toggle.
 */
public class KeyboardUtil {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the page's focused view. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the keyboard for the page's focused view. */
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        manager(activity).showSoftInput(focus != null ? focus : activity.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard when hidden, hides it when shown. */
    public static void toggleSoftInput(Activity activity) {
        manager(activity).toggleSoftInput(0, 0);
    }
}
