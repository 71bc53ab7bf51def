/*
 * Stand-in for the voice-read SDK's app-market helper (not in the first commit): opens the app's page
 * in whatever market handles market:// links.
 */
package sdk.voice.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtil {

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
