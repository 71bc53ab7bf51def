/*
 * A login answer as BaseData: getData() gives the token pair, the user id, a new-user flag and an
 * optional AlertBean reward. AlertBean is nested in LoginBean, not in DataBean, but DataBean holds
 * one. Both must stay Serializable for DataBean to be serialized.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * The answer of a phone login.
 */
public class LoginBean extends BaseData<LoginBean.DataBean> {
    public static class DataBean implements Serializable {
        private String token_type;
        private String access_token;
        private int login_user_id;
        private boolean is_new_user;
        private AlertBean alert;

        public String getToken_type() {
            return token_type;
        }

        public String getAccess_token() {
            return access_token;
        }

        public int getLogin_user_id() {
            return login_user_id;
        }

        public boolean isIs_new_user() {
            return is_new_user;
        }

        /**
         * is_new_user and alert are the only fields with setters; the token fields and the user id
         * can't be changed after the object is filled.
         */
        public void setIs_new_user(boolean is_new_user) {
            this.is_new_user = is_new_user;
        }

        public AlertBean getAlert() {
            return alert;
        }

        public void setAlert(AlertBean alert) {
            this.alert = alert;
        }
    }

    /**
     * The new-user reward shown after registration.
     */
    public static class AlertBean implements Serializable {
        private String coin;
        private String point;

        public String getCoin() {
            return coin;
        }

        public String getPoint() {
            return point;
        }
    }
}
