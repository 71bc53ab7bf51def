package com.velvarix.leduobao.bean;

/**
 * One activity popup (banner) of the popup config.
 */
public class ActityPopup {
    private String id;
    private String type; // popup_home, popup_hot, popup_gift, popup_game, popup_mine
    private int jumpType; // 3 = 需要看广告
    private String jumpLink;
    private String bannerName;
    private String bannerUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
