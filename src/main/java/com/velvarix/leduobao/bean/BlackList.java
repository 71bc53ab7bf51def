package com.velvarix.leduobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of blocked users.
 */
public class BlackList {
    private int code;
    private boolean status;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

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
