/*
 * Shows each known page popup at most once per process. Configuration arrives from outside through
 * setPopupConfig. showPopup looks up the entry for a key and opens a GuafenPopup that cannot be
 * closed by an outside touch or the back button. The per-key shown flags are consumed after the
 * login and config checks but before the entry lookup and the ad gate.
 */
package app.promo;

import android.app.Activity;

import com.lxj.xpopup.XPopup;
import com.velvarix.leduobao.bean.ActityPopup;
import com.velvarix.leduobao.bean.advert.ActivityPopupConfigBean;
import com.velvarix.leduobao.ui.popup.GuafenPopup;

import app.config.UserPrefs;

public class PopupManager {

    public static volatile PopupManager instance;
    /**
     * One flag per known key, set on the first showPopup call that passes the login and config
     * checks. The flags live only in this singleton, so they reset with the process.
     */
    public boolean homeShown = false;
    public boolean hotShown = false;
    public boolean gameShown = false;
    public boolean giftShown = false;
    public boolean mineShown = false;
    public ActivityPopupConfigBean popupConfig;

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public synchronized void showPopup(Activity activity, String popupKey) {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            return;
        }
        if (popupConfig == null) {
            return;
        }
        // The key is marked as shown before the lookup and gate, so a missing entry or a refused
        // ad still counts. For example, a first "popup_hot" call with canShowAd false shows
        // nothing, and a second call returns here.
        if (consumeShownFlag(popupKey)) {
            return;
        }
        ActityPopup item = popupConfig.getConfigByType(popupKey);
        if (item == null) {
            return;
        }
        // Entries with jump type 3 are shown only when VoiceRewardManager.canShowAd() allows it;
        // every other jump type is shown without that check.
        boolean shouldShow;
        if (item.getJumpType() != 3) {
            shouldShow = true;
        } else {
            shouldShow = false;
        }
        if (!shouldShow) {
            shouldShow = VoiceRewardManager.getInstance().canShowAd();
        }
        if (shouldShow) {
            new XPopup.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(new GuafenPopup(activity, item.getId(), item.getJumpLink(),
                            item.getBannerName(), item.getBannerUrl(), item.getJumpType()))
                    .show();
        }
    }

    // returns whether the popup was already shown and marks it as shown
    private boolean consumeShownFlag(String popupKey) {
        boolean wasShown;
        // Unknown keys return false and record nothing, so they are never deduplicated and can
        // show on every call.
        switch (popupKey) {
            case "popup_home":
                wasShown = homeShown;
                homeShown = true;
                return wasShown;
            case "popup_hot":
                wasShown = hotShown;
                hotShown = true;
                return wasShown;
            case "popup_game":
                wasShown = gameShown;
                gameShown = true;
                return wasShown;
            case "popup_gift":
                wasShown = giftShown;
                giftShown = true;
                return wasShown;
            case "popup_mine":
                wasShown = mineShown;
                mineShown = true;
                return wasShown;
            default:
                return false;
        }
    }

    public ActivityPopupConfigBean getPopupConfig() {
        return popupConfig;
    }

    public void setPopupConfig(ActivityPopupConfigBean config) {
        this.popupConfig = config;
    }
}
