package shared.ui.kit.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling: transparent with the content drawn under it, or a solid colour; dark or
 * light icons.
 */
public class StatusBarUtils {

    /** Transparent status bar over the content when immersive; dark icons when darkText. */
    public static void setLightMode(Activity activity, boolean immersive, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setSystemUiVisibility(withDarkText(flags, darkText));
    }

    public static void setImmersive(Activity activity, boolean immersive) {
        setLightMode(activity, immersive, false);
    }

    /** Solid status bar colour, the content below it. */
    public static void setColor(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(withDarkText(View.SYSTEM_UI_FLAG_VISIBLE, darkText));
    }

    private static int withDarkText(int flags, boolean darkText) {
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return flags;
    }
}
