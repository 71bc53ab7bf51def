package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * A plan of own adverts; uuid identifies this delivery in the reports.
 */
public class AdvertList {
    private String uuid;
    private List<AdvertInfo> items;

    public String getUuid() {
        return uuid;
    }

    public List<AdvertInfo> getItems() {
        return items;
    }
}
