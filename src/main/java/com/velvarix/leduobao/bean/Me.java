/*
 * A profile answer as BaseData: getData() gives the user's DataBean, with identity, profile texts,
 * social counts and account flags. Every field is read-only through getters and kept as given, so
 * sex, birthday and city stay text and are not checked. DataBean is Serializable, so the profile
 * can be passed in an Intent or Bundle.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * The answer of getUserInfo: the user's profile and account flags.
 */
public class Me extends BaseData<Me.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * id and login_user_id are separate fields; nothing here links or compares them, so read
         * the one the caller needs.
         */
        private int id;
        private int login_user_id;
        private String login_user_mobile;
        private String name;
        private String avatar;
        private String sex;
        private String city;
        private String birthday;
        private String signature;
        /**
         * agent_code and fill_in_agent_code_status are separate values; neither is derived from
         * the other here.
         */
        private String agent_code;
        private boolean fill_in_agent_code_status;
        /**
         * follow_status and follow_status_text come as a pair, as in FocusList rows. Here neither
         * has a setter, so a change of follow state needs a newly loaded Me.
         */
        private int follow_status;
        private String follow_status_text;
        /**
         * The follow, fans and praise counts are ints returned as sent, with no formatting here.
         */
        private int follow_count;
        private int fans_count;
        private int praise_count;
        /**
         * game_status, new_three_cash_status and new_or_old are plain booleans that stay false
         * unless set.
         */
        private boolean game_status;
        private boolean new_three_cash_status;
        private boolean new_or_old;
        /**
         * Each is_bind_* flag pairs with the *_nick_name field for the same account. The nick
         * names are plain Strings and stay null unless set.
         */
        private boolean is_bind_wechat;
        private boolean is_bind_qq;
        private boolean is_bind_weibo;
        private String wechat_nick_name;
        private String qq_nick_name;
        private String weibo_nick_name;

        public int getId() {
            return id;
        }

        public int getLogin_user_id() {
            return login_user_id;
        }

        public String getLogin_user_mobile() {
            return login_user_mobile;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getCity() {
            return city;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSignature() {
            return signature;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public boolean isFill_in_agent_code_status() {
            return fill_in_agent_code_status;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public int getFans_count() {
            return fans_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public boolean isGame_status() {
            return game_status;
        }

        public boolean isNew_three_cash_status() {
            return new_three_cash_status;
        }

        public boolean isNew_or_old() {
            return new_or_old;
        }

        public boolean isIs_bind_wechat() {
            return is_bind_wechat;
        }

        public boolean isIs_bind_qq() {
            return is_bind_qq;
        }

        public boolean isIs_bind_weibo() {
            return is_bind_weibo;
        }

        public String getWechat_nick_name() {
            return wechat_nick_name;
        }

        public String getQq_nick_name() {
            return qq_nick_name;
        }

        public String getWeibo_nick_name() {
            return weibo_nick_name;
        }
    }
}
