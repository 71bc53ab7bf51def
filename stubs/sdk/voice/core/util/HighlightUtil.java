/*
 * Stand-in for the voice-read SDK's text highlighter (not in the first commit): every occurrence of
 * each highlight in the text gets the colour and the text size in pixels.
 */
package sdk.voice.core.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class HighlightUtil {

    public static CharSequence highlight(String text, List<String> highlights, String color, int textSizePx) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (highlights == null) {
            return builder;
        }
        int parsedColor = Color.parseColor(color);
        for (String highlight : highlights) {
            if (TextUtils.isEmpty(highlight)) {
                continue;
            }
            for (int start = text.indexOf(highlight); start >= 0; start = text.indexOf(highlight, start + highlight.length())) {
                int end = start + highlight.length();
                builder.setSpan(new ForegroundColorSpan(parsedColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
