/*
 * Read-only withdraw page model. It holds two amount lists, each with its own status text:
 * CashList of WithdrawItem and BigCashList of plain strings. It also holds the user avatar, the
 * sign task, and the point and coin data reused from WalletInfo.
 */
package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * The withdraw page: amount levels, the sign task and the balances.
 */
public class WithdrawInfo {
    private CashList cashList;
    private BigCashList bigCashList;
    /**
     * UserBean carries only an avatar.
     */
    private UserBean user;
    private SignData sign_data;
    /**
     * Shared with WalletInfo, so these are the same classes the wallet uses.
     */
    private WalletInfo.PointData point_data;
    private WalletInfo.CoinData coin_data;

    public CashList getCashList() {
        return cashList;
    }

    public BigCashList getBigCashList() {
        return bigCashList;
    }

    public UserBean getUser() {
        return user;
    }

    public SignData getSign_data() {
        return sign_data;
    }

    public WalletInfo.PointData getPoint_data() {
        return point_data;
    }

    public WalletInfo.CoinData getCoin_data() {
        return coin_data;
    }

    /**
     * Gold-point levels.
     */
    public static class CashList {
        /**
         * A string, so compare it with equals("1") rather than as a number.
         */
        private String status; // "1" 显示
        /**
         * Levels are WithdrawItem objects, while BigCashList holds bare money strings, so code
         * that handles both lists needs two paths.
         */
        private List<WithdrawItem> levels;

        public String getStatus() {
            return status;
        }

        public List<WithdrawItem> getLevels() {
            return levels;
        }
    }

    /**
     * Big-amount levels, as money texts.
     */
    public static class BigCashList {
        private String status; // "1" 显示
        /**
         * Each level is only a money text, with no times or index such as WithdrawItem has.
         */
        private List<String> levels;

        public String getStatus() {
            return status;
        }

        public List<String> getLevels() {
            return levels;
        }
    }

    public static class UserBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * The daily sign task a withdraw needs: watch limit ads.
     */
    public static class SignData {
        private int status; // 1 已打卡
        /**
         * times and limit are plain ints that read 0 when absent. Comparing them, for example 2
         * against 5, shows the task's progress.
         */
        private int times;
        private int limit;
        /**
         * Button text comes with the data; nothing here picks it from status.
         */
        private String button_text;

        public int getStatus() {
            return status;
        }

        public int getTimes() {
            return times;
        }

        public int getLimit() {
            return limit;
        }

        public String getButton_text() {
            return button_text;
        }
    }
}
