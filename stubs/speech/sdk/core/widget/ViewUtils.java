/*
 * Stand-in for the voice-read SDK's view helper (not in the first commit): a download button shows its
 * progress as a filled part of its background, and is reset to its own background.
 */
package speech.sdk.core.widget;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class ViewUtils {

    private static final int TAG_BACKGROUND = 0x7f_ff_00_01;

    public static void setProgress(TextView view, int percent) {
        if (view.getTag(TAG_BACKGROUND) == null) {
            Drawable original = view.getBackground();
            view.setTag(TAG_BACKGROUND, original == null ? new ColorDrawable(Color.TRANSPARENT) : original);
            ClipDrawable fill = new ClipDrawable(new ColorDrawable(Color.parseColor("#FFFF1717")), Gravity.START, ClipDrawable.HORIZONTAL);
            view.setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.LTGRAY), fill}));
        }
        ((LayerDrawable) view.getBackground()).getDrawable(1).setLevel(percent * 100);
    }

    public static void reset(TextView view) {
        Object original = view.getTag(TAG_BACKGROUND);
        if (original != null) {
            view.setBackground((Drawable) original);
            view.setTag(TAG_BACKGROUND, null);
        }
    }
}
