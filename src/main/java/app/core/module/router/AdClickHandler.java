package app.core.module.router;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.leduobao.ui.gift.H5Activity;

/**
 * Click on one of the app's own ads that is not a download: its landing page opens in the H5 page.
 */
public class AdClickHandler {

    private static final AdClickHandler INSTANCE = new AdClickHandler();

    public static AdClickHandler getInstance() {
        return INSTANCE;
    }

    public void handleClick(Activity activity, String url) {
        activity.startActivity(new Intent(activity, H5Activity.class).putExtra("money", url));
    }
}
