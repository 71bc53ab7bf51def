package app.promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a download or deep link (an app's scheme, an APK or market address) in the app that
 * handles it.
 */
public class AdDeepLinker {

    private static final AdDeepLinker INSTANCE = new AdDeepLinker();

    public static AdDeepLinker getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
