/*
 * Reads the primary clipboard and clears it, always through ShuaApplication's context rather than
 * a caller's.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvarix.leduobao.ShuaApplication;

public class ClipboardUtils {
    /**
     * The current clip is set again and then replaced with empty plain text. Failures in either
     * call are printed.
     */
    public static void clearClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                clipboardManager.setPrimaryClip(primaryClip);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first item's text. An empty string comes back when there is no service, no clip,
     * no items, a non-text item or any exception, so callers cannot tell these cases apart.
     */
    public static String getClipboardText() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                String string = text != null ? text.toString() : "";
                if (!TextUtils.isEmpty(string)) {
                    return string;
                }
            }
        } catch (Exception unused) {
        }
        return "";
    }
}
