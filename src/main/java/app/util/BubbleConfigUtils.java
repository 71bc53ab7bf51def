package app.util;

import com.velvarix.leduobao.bean.SuperDouble;

import app.config.UserPrefs;

/**
 * The super-double settings the bubble and H5 rewards read: the points of each super reward and
 * whether a super double is still available today.
 */
public class BubbleConfigUtils {

    /** The stored super-double config; an empty one (all points 0) when none is stored. */
    public static SuperDouble getConfig() {
        SuperDouble config = UserPrefs.getInstance().getSuperDouble();
        return config == null ? new SuperDouble() : config;
    }

    /** Whether today's super-double count is still under the stored limit. */
    public static boolean isSuper() {
        UserPrefs prefs = UserPrefs.getInstance();
        return prefs.getSuperCount() < prefs.getSuperLimit();
    }
}
