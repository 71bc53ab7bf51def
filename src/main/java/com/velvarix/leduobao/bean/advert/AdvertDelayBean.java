package com.velvarix.leduobao.bean.advert;

/**
 * Whether the server wants the user to wait before the next reward video, and for how long.
 */
public class AdvertDelayBean {
    private boolean status;
    private int second;

    public boolean isStatus() {
        return status;
    }

    public int getSecond() {
        return second;
    }
}
