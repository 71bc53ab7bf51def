package ad.reward;

import com.velvarix.leduobao.ShuaApplication;

import java.util.Date;

import app.config.UserPrefs;
import app.util.DateUtils;

/**
 * How often ads may show.
 */
public class AdFrequencyLimiter {

    /**
     * Whether today's rewarded ads reached the daily cap. The count is the one RewardGmManager
     * keeps under today's date; the cap is the one RewardAdController.isDailyLimitReached uses.
     * While limited, ad entries and reward hints are hidden.
     */
    public static boolean isLimited() {
        int count = UserPrefs.getInstance().getIntForKey(DateUtils.formatDate(new Date()));
        return count >= ShuaApplication.dailyRewardAdLimit;
    }

    /**
     * Whether this device is exempt from the environment checks and gets the server's splash
     * config. The app keeps no whitelist, so no device is.
     */
    public static boolean isWhitelisted() {
        return false;
    }

    /** Whether the cooldown after a rewarded ad is still running. */
    public static boolean isInCooldown() {
        return RewardAdController.getInstance().getRemainingCooldown() > 0;
    }
}
