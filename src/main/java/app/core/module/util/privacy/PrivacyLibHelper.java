package app.core.module.util.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the privacy switches the start-up sets before any SDK runs: whether the user has allowed
 * the privacy terms and whether the advertising id (OAID) may be read. Stored in their own
 * preferences file so they hold across launches.
 */
public class PrivacyLibHelper {

    public static final PrivacyLibHelper instance = new PrivacyLibHelper();

    private static final String PREFS = "privacy_lib";
    private static final String KEY_PRIVACY_ALLOWED = "privacy_allowed";
    private static final String KEY_OAID_ENABLED = "oaid_enabled";

    private boolean privacyAllowed;
    private boolean oaidEnabled;

    /** Reads the stored switches. */
    public void init(Context context) {
        SharedPreferences prefs = prefs(context);
        privacyAllowed = prefs.getBoolean(KEY_PRIVACY_ALLOWED, false);
        oaidEnabled = prefs.getBoolean(KEY_OAID_ENABLED, false);
    }

    public void setPrivacyAllowed(Context context, boolean allowed) {
        privacyAllowed = allowed;
        prefs(context).edit().putBoolean(KEY_PRIVACY_ALLOWED, allowed).apply();
    }

    public void setOaidEnabled(Context context, boolean enabled) {
        oaidEnabled = enabled;
        prefs(context).edit().putBoolean(KEY_OAID_ENABLED, enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
