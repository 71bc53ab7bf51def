package app.util;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

/**
 * Popup texts come from the server or the H5 page as simple HTML (line breaks, colours, bold).
 */
public class TextFormatter {

    public static CharSequence format(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }
}
