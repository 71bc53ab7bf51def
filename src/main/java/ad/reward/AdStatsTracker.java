package ad.reward;

import com.velvarix.leduobao.bean.AdvertInfo;
import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;

import app.analytics.event.EventReporter;
import net.callback.ApiCallback;

/**
 * Counts what the user does with ads and ad-like entries: events of the app's own ads go to the
 * server through AdReporter, the other entries (task wall, voice red packet, game, H5 pages) go to
 * analytics as events.
 */
public class AdStatsTracker {

    private static AdStatsTracker instance;

    public static synchronized AdStatsTracker getInstance() {
        if (instance == null) {
            instance = new AdStatsTracker();
        }
        return instance;
    }

    /** Reports an event of one of the app's own ads; key is the finance type of the report. */
    public void report(AdvertInfo info, AdvertReport.EventType eventType, String key) {
        AdReporter.getInstance().reportEventDefault(info.getUuid(), String.valueOf(info.plan_id), eventType, key, "0");
    }

    /** Same, and the server's answer goes to the callback. */
    public void report(AdvertInfo info, AdvertReport.EventType eventType, String key, ApiCallback<BaseData> callback) {
        AdReporter.getInstance().reportEvent(info.getUuid(), String.valueOf(info.plan_id), eventType, key, "0", callback);
    }

    /** The task wall was opened. */
    public void report() {
        EventReporter.getInstance().reportEvent("moku_open");
    }

    /** A voice red packet was asked for. */
    public void refresh() {
        EventReporter.getInstance().reportEvent("voice_ad_request");
    }

    /** The user opened the game entry. */
    public void openGame() {
        EventReporter.getInstance().reportEvent("game_open");
    }

    /** An H5 page was loaded. */
    public void trackUrl(String url) {
        EventReporter.getInstance().reportEventWithScene("h5_open", url);
    }
}
