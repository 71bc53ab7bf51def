/*
 * A page of followed users as BaseListData. Each row holds a UserBean, a follow_status number and
 * its display text follow_status_text.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * A page of the users one follows.
 */
public class FocusList extends BaseListData<FocusList.DataBean> {
    public static class DataBean implements Serializable {
        private int follow_status;
        private String follow_status_text;
        private UserBean user;

        public int getFollow_status() {
            return follow_status;
        }

        /**
         * Changes only the number; follow_status_text is not updated with it. A row changed this
         * way keeps its old text unless the caller handles the text separately.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Same fields as FansList.FansBean but a separate type, so a change to one does not reach
         * the other.
         */
        public static class UserBean implements Serializable {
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
