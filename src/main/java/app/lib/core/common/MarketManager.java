package app.lib.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the phone's app market (to rate it).
 */
public class MarketManager {

    private static final MarketManager INSTANCE = new MarketManager();

    public static MarketManager getInstance() {
        return INSTANCE;
    }

    public void openAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app handles market links, the call does nothing instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
