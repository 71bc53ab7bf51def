/*
 * HotData1 and VideosBean have no fields; they only nest DataBean, which HotVideoList uses as its
 * list element type. DataBean is one hot video with a media id and URL, a cover avatar, a
 * location, three counters and its author UserBean.
 */
package com.velvarix.leduobao.bean;

import java.io.Serializable;

public class HotData1 {
    public static class VideosBean {
        /**
         * Serializable because HotVideoList, which is itself Serializable, holds a list of these.
         * UserBean must stay Serializable too, or writing the list fails with
         * NotSerializableException.
         */
        public static class DataBean implements Serializable {
            private int id;
            private String title;
            private String description;
            private int type;
            private String media_id;
            private String media_url;
            private String avatar;
            private String location;
            private int comment_count;
            private int praise_count;
            private int forward_count;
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

            public int getComment_count() {
                return comment_count;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public int getForward_count() {
                return forward_count;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The author, with only id, name and avatar. It is a separate type from
             * ListVideo.DataBean.UserBean even though the fields match, so one can't be passed
             * where the other is expected.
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
}
