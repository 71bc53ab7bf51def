/*
 * A page of blocked users as BaseListData, so getData() returns the rows, while code, status and
 * message come from BaseData. Each row pairs black_user_id with a BlackBean that holds the user's
 * name, avatar and signature.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * A page of blocked users.
 */
public class BlackList extends BaseListData<BlackList.DataBean> {
    /**
     * Serializable, so a row can go into an Intent or Bundle. Its BlackBean must stay Serializable
     * too, or writing the row fails.
     */
    public static class DataBean implements Serializable {
        private int black_user_id;
        private BlackBean black;

        public int getBlack_user_id() {
            return black_user_id;
        }

        public BlackBean getBlack() {
            return black;
        }

        public static class BlackBean implements Serializable {
            private int id;
            private String name;
            private String avatar;
            private String signature;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSignature() {
                return signature;
            }
        }
    }
}
