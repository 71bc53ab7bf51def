/*
 * A page of fans as BaseListData, where each row holds the fan's FansBean and a follow_status.
 * Only follow_status has a setter, so one row's state can be changed in place without reloading
 * the page.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * A page of fans (also the follow notices).
 */
public class FansList extends BaseListData<FansList.DataBean> {
    /**
     * Serializable along with FansBean, so rows can be passed in an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        private int follow_status;
        private FansBean fans;

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public FansBean getFans() {
            return fans;
        }

        public static class FansBean implements Serializable {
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
