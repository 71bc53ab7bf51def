package app.promo;

import android.text.TextUtils;

import com.velvarix.leduobao.ShuaApplication;

import java.util.HashMap;
import java.util.Map;

import app.analytics.event.EventReporter;
import app.util.AppHelper;

/**
 * Starts analytics for this device once its advertising id (OAID) is known: the activation event
 * carrying the id is sent once per process. Called at start-up and again when an OAID arrives.
 */
public class AnalyticsInitializer {

    private static AnalyticsInitializer instance;

    public static synchronized AnalyticsInitializer getInstance() {
        if (instance == null) {
            instance = new AnalyticsInitializer();
        }
        return instance;
    }

    public synchronized void init() {
        if (ShuaApplication.isInstallReported) {
            return;
        }
        String oaid = AppHelper.getToken();
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        ShuaApplication.isInstallReported = true;
        Map<String, Object> params = new HashMap<>();
        params.put("oaid", oaid);
        EventReporter.getInstance().reportEventWithParams("device_active", params);
    }
}
