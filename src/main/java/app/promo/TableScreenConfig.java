/*
 * Holds three server-supplied values for the table screen feature, copied in by applyConfig, and
 * decides on each call whether it is active by a random roll.
 */
package app.promo;

import com.velvarix.leduobao.bean.ConfigInfo;

import app.util.AdUtils;

public class TableScreenConfig {

    public static volatile TableScreenConfig instance;
    public int screenOpen;
    public int screenStartRate;
    public int screenEndRate;

    public static TableScreenConfig getInstance() {
        if (instance == null) {
            synchronized (TableScreenConfig.class) {
                if (instance == null) {
                    instance = new TableScreenConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A zero in any of the three fields turns it off. Otherwise it rolls AdUtils.randomInt between
     * the start and end rates and is active only when the roll equals the start rate; any
     * exception from the roll gives false.
     */
    public boolean isScreenTableActive() {
        if (screenOpen == 0 || screenStartRate == 0 || screenEndRate == 0) {
            return false;
        }
        try {
            // active only when the roll between the two rates hits the start rate
            int roll = AdUtils.randomInt(screenStartRate, screenEndRate);
            return roll == screenStartRate;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null config returns early and keeps the previous values.
     */
    public void applyConfig(ConfigInfo config) {
        if (config == null) return;
        this.screenOpen = config.getTable_screen_open();
        this.screenStartRate = config.getTable_screen_start_rate();
        this.screenEndRate = config.getTable_screen_end_rate();
    }
}
