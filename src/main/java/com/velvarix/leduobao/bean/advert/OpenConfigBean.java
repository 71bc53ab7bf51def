package com.velvarix.leduobao.bean.advert;

import app.config.UserPrefs;
import java.util.List;

/**
 * Splash (open) ad slots. getOpenConfig takes the next slot in turn and stores the position
 * in UserPrefs, so the networks rotate from one launch to the next.
 */
public class OpenConfigBean {
    private List<AdvertConfigBean> open;
    private int indexOpen;

    public AdvertConfigBean getOpenConfig() {
        if (open == null || open.isEmpty()) {
            return null;
        }
        indexOpen = (indexOpen + 1) % open.size();
        if (indexOpen < 0) {
            indexOpen = 0;
        }
        UserPrefs.getInstance().setIndexOpen(indexOpen);
        return open.get(indexOpen);
    }

    public List<AdvertConfigBean> getOpen() {
        return open;
    }

    public void setOpen(List<AdvertConfigBean> open) {
        this.open = open;
    }

    public void setIndexOpen(int indexOpen) {
        this.indexOpen = indexOpen;
    }
}
