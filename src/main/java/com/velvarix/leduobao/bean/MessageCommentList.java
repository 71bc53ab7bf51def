/*
 * Models a paged list of message notices as nested holders: BaseListData supplies the paging with
 * DataBean as the item type, and each item reaches its displayable notice through
 * getData().getNews().
 */
package com.velvarix.leduobao.bean;


public class MessageCommentList extends BaseListData<MessageCommentList.DataBean> {
    /**
     * One notice item: a time text plus the nested payload. No getter substitutes a default, so
     * getData() and getNews() can each return null, and a caller must check both before reading a
     * NewsBean field.
     */
    public static class DataBean {
        private String time;
        private DateBean data;

        public String getTime() {
            return time;
        }

        public DateBean getData() {
            return data;
        }

        public static class DateBean {
            private NewsBean news;

            public NewsBean getNews() {
                return news;
            }

            /**
             * Holds display fields only. The user, video and text values are all strings,
             * including video_id, so it is compared as text. No field is derived from another
             * here.
             */
            public static class NewsBean {
                private String type; // comment / reply / praise
                private String user_name;
                private String user_avatar;
                private String video_avatar;
                private String video_id;
                private String showContent;
                private String showTypeText;

                public String getType() {
                    return type;
                }

                public String getUser_name() {
                    return user_name;
                }

                public String getUser_avatar() {
                    return user_avatar;
                }

                public String getVideo_avatar() {
                    return video_avatar;
                }

                public String getVideo_id() {
                    return video_id;
                }

                public String getShowContent() {
                    return showContent;
                }

                public String getShowTypeText() {
                    return showTypeText;
                }
            }
        }
    }
}
