/*
 * Stand-in for the voice-read SDK's keyboard helper (not in the first commit): shows the soft keyboard
 * for a field, and reports the keyboard's height (0 when hidden) whenever the window's visible area
 * changes.
 */
package sdk.voice.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public interface HeightListener {
        void onHeightChanged(int keyboardHeight);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void observeKeyboardHeight(Activity activity, final HeightListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            int last = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int height = decor.getRootView().getHeight() - visible.bottom;
                // Less than a fifth of the screen is a navigation bar, not a keyboard.
                if (height < decor.getRootView().getHeight() / 5) {
                    height = 0;
                }
                if (height != last) {
                    last = height;
                    listener.onHeightChanged(height);
                }
            }
        });
    }
}
