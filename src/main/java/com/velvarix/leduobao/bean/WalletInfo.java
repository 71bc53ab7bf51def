/*
 * Read-only wallet snapshot with two nested views, CoinData and PointData. TaskCenterInfo and
 * WithdrawInfo reuse PointData, and WithdrawInfo reuses CoinData, so changing either nested class
 * changes those models too.
 */
package com.velvarix.leduobao.bean;

/**
 * The wallet: red-packet coins, gold points and what the next withdraw needs.
 */
public class WalletInfo {
    /**
     * Text here, while PointData.balance_point is an int. The two are separate fields and nothing
     * keeps them in step.
     */
    private String balance_point;
    private boolean is_today_register;
    private boolean is_withdraw_count_over;
    private CoinData coin_data;
    private PointData point_data;

    public String getBalance_point() {
        return balance_point;
    }

    public boolean isIs_today_register() {
        return is_today_register;
    }

    public boolean isIs_withdraw_count_over() {
        return is_withdraw_count_over;
    }

    public CoinData getCoin_data() {
        return coin_data;
    }

    public PointData getPoint_data() {
        return point_data;
    }

    /**
     * All three amounts are strings, so any sum or comparison needs parsing first.
     */
    public static class CoinData {
        private String coin;
        private String need_coin;
        private String todo_coin;

        public String getCoin() {
            return coin;
        }

        public String getNeed_coin() {
            return need_coin;
        }

        public String getTodo_coin() {
            return todo_coin;
        }
    }

    /**
     * Point-side withdraw figures. The money and need_point values are text, and type and
     * balance_point are ints that read 0 when unset.
     */
    public static class PointData {
        private int type; // 1 = 按金币提现
        private String todo_money;
        private String need_point;
        private String balance;
        private int balance_point;

        public int getType() {
            return type;
        }

        public String getTodo_money() {
            return todo_money;
        }

        public String getNeed_point() {
            return need_point;
        }

        public String getBalance() {
            return balance;
        }

        public int getBalance_point() {
            return balance_point;
        }
    }
}
