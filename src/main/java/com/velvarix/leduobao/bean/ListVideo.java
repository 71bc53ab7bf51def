/*
 * A user's videos as a BaseListData page: getData() lists DataBean rows, each a video with its
 * counters, follow_status and author. LikeVideo also uses ListVideo.DataBean.UserBean as its
 * author type, so changing UserBean changes liked-video pages too. Rows are Serializable and can
 * be passed in an Intent or Bundle.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * A page of a user's own videos.
 */
public class ListVideo extends BaseListData<ListVideo.DataBean> {
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String description;
        /**
         * Check type before treating a row as the user's own video, because the values 3, 100 and
         * 101 mark advert rows.
         */
        private int type; // 3 广告, 100/101 穿山甲
        private String media_id; // 视频id
        private String media_url; // 视频播放地址
        private String avatar; // 封面
        private String location;
        private int user_id;
        private int comment_count;
        private int praise_count;
        private int forward_count;
        private int follow_status;
        /**
         * Starts as "" so a check such as "2".equals(link_type) has a defined value unless
         * something sets the field. jump_url has no such default and may be null.
         */
        private String link_type = ""; // 101: "2" 下载类
        private String jump_url; // 101: 点击打开的页面
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }

        public String getMedia_id() {
            return media_id;
        }

        public String getMedia_url() {
            return media_url;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLocation() {
            return location;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public int getForward_count() {
            return forward_count;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The author of a row and also the author type of LikeVideo.VideoBean. Keep it
         * Serializable and keep its fields stable for both.
         */
        public static class UserBean implements Serializable {
            private int id;
            private String name;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
