/*
 * Five parallel list and index pairs, one per page key. getConfigByType picks the pair by key,
 * advances its index with next, saves it through UserPrefs, and returns the item that pick
 * selects. The setters let a caller restore saved positions before the first call.
 */
package com.velvarix.leduobao.bean.advert;

import app.config.UserPrefs;
import com.velvarix.leduobao.bean.ActityPopup;
import java.util.List;

/**
 * Activity popups per page. Each page has a list; each call of getConfigByType takes the next
 * item of that page's list in turn and stores the position in UserPrefs, so the popups rotate.
 */
public class ActivityPopupConfigBean {
    private List<ActityPopup> popup_home;
    private List<ActityPopup> popup_hot;
    private List<ActityPopup> popup_gift;
    private List<ActityPopup> popup_game;
    private List<ActityPopup> popup_mine;
    /**
     * Each index holds the position last handed out. Since next runs before pick, an index
     * starting at 0 over a 3-item list returns items 1, 2, 0, 1 and so on, so item 0 comes last.
     */
    private int indexHome;
    private int indexHot;
    private int indexGift;
    private int indexGame;
    private int indexMine;

    public ActityPopup getConfigByType(String type) {
        UserPrefs prefs = UserPrefs.getInstance();
        // An unknown key returns null without touching any index or UserPrefs. A null type makes
        // the string switch throw NullPointerException.
        switch (type) {
            case "popup_home":
                indexHome = next(popup_home, indexHome);
                // The index is saved before pick runs. With a null or empty list, the unchanged
                // index is saved and null is returned.
                prefs.setIndexPopupHome(indexHome);
                return pick(popup_home, indexHome);
            case "popup_hot":
                indexHot = next(popup_hot, indexHot);
                prefs.setIndexPopupHot(indexHot);
                return pick(popup_hot, indexHot);
            case "popup_gift":
                indexGift = next(popup_gift, indexGift);
                prefs.setIndexPopupGift(indexGift);
                return pick(popup_gift, indexGift);
            case "popup_game":
                indexGame = next(popup_game, indexGame);
                prefs.setIndexPopupGame(indexGame);
                return pick(popup_game, indexGame);
            case "popup_mine":
                indexMine = next(popup_mine, indexMine);
                prefs.setIndexPopupMine(indexMine);
                return pick(popup_mine, indexMine);
            default:
                return null;
        }
    }

    /**
     * Wraps past the last item: size 3 and index 2 give (2+1)%3 = 0. A restored index beyond a
     * shrunk list is folded back, so 7 with size 3 gives 8%3 = 2. A null or empty list keeps the
     * index as it is.
     */
    private static int next(List<ActityPopup> list, int index) {
        if (list == null || list.isEmpty()) {
            return index;
        }
        return (index + 1) % list.size();
    }

    /**
     * Returns null for a null or empty list or a negative index. A negative result comes from next
     * when a restored index is below -1, for example (-3+1)%3 = -2. next keeps every other index
     * below the size.
     */
    private static ActityPopup pick(List<ActityPopup> list, int index) {
        if (list == null || list.isEmpty() || index < 0) {
            return null;
        }
        return list.get(index);
    }

    /**
     * The setters change only the field. UserPrefs is written on the next getConfigByType for that
     * key.
     */
    public void setIndexHome(int indexHome) {
        this.indexHome = indexHome;
    }

    public void setIndexHot(int indexHot) {
        this.indexHot = indexHot;
    }

    public void setIndexGift(int indexGift) {
        this.indexGift = indexGift;
    }

    public void setIndexGame(int indexGame) {
        this.indexGame = indexGame;
    }

    public void setIndexMine(int indexMine) {
        this.indexMine = indexMine;
    }
}
