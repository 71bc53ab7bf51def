/*
 * balance and balance_point are kept as text while point is an int, so only point can be used in
 * arithmetic directly.
 */
package com.velvarix.leduobao.bean;

public class Wallet {
    private String balance;
    private String balance_point;
    private int point;

    public String getBalance() {
        return balance;
    }

    public String getBalance_point() {
        return balance_point;
    }

    public int getPoint() {
        return point;
    }
}
