/*
 * Reward amounts kept as String. The setters let a caller replace coin or point on the same object
 * instead of building a new one.
 */
package com.velvarix.leduobao.bean;

/**
 * A bubble reward: red-packet coin and gold points.
 */
public class HomeBubbleReward {
    private String coin;
    private String point;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
