package app.promo;

import java.util.Date;

import app.config.UserPrefs;
import app.util.DateUtils;

/**
 * Counts today's ad requests against the server's total limit (advert_ask_total_limit). Once the
 * limit is reached the user counts as a "member": no more ads, and rewards are refused with
 * "奖励领取已达上限". There is no purchase in the app; nothing else makes a member.
 */
public class MembershipChecker {

    private static final String ASK_COUNT_KEY = "advert_ask_count";

    private static MembershipChecker instance;

    /** 0 means no limit has been received. */
    private int askTotalLimit;

    public static synchronized MembershipChecker getInstance() {
        if (instance == null) {
            instance = new MembershipChecker();
        }
        return instance;
    }

    public void setAskTotalLimit(int limit) {
        askTotalLimit = limit;
    }

    public void addRequestCount(int count) {
        String key = todayKey();
        UserPrefs.getInstance().setIntForKey(key, UserPrefs.getInstance().getIntForKey(key) + count);
    }

    public boolean isMember() {
        return askTotalLimit > 0 && UserPrefs.getInstance().getIntForKey(todayKey()) >= askTotalLimit;
    }

    private String todayKey() {
        return ASK_COUNT_KEY + DateUtils.formatDate(new Date());
    }
}
