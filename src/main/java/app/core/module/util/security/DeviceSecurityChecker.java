package app.core.module.util.security;

import android.content.Context;
import android.provider.Settings;

/**
 * Device checks run before the app is used: Xposed, accessibility services, USB debugging.
 */
public class DeviceSecurityChecker {

    public static final DeviceSecurityChecker instance = new DeviceSecurityChecker();

    /** True when the Xposed framework is loaded in the process. */
    public boolean isXposedActive() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The enabled accessibility services, "" when none. */
    public String getEnabledAccessibilityServices(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services == null ? "" : services;
    }

    public boolean isUsbDebugEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
