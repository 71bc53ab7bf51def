/*
 * The comments of a video as a BaseListData page: getData() lists the top-level DataBean comments,
 * each with its author and a list of ReplysBean replies. Replies use the same UserBean type as
 * comments, so a change to UserBean changes both.
 */
package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * The comments of a video (old comment sheet).
 */
public class CommentBean extends BaseListData<CommentBean.DataBean> {
    /**
     * A top-level comment. created_time is kept as the server's text and is not parsed here, and
     * praise_count is returned as sent.
     */
    public static class DataBean {
        private int id;
        private String content;
        private String created_time;
        private int praise_count;
        private UserBean user;
        private List<ReplysBean> replys;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public UserBean getUser() {
            return user;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        /**
         * Shared by comments and replies, and holds only id, name and avatar.
         */
        public static class UserBean {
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

        /**
         * A reply has no praise count and no nested replies, so the comment tree is at most two
         * levels deep.
         */
        public static class ReplysBean {
            private int id;
            private String content;
            private String created_time;
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_time() {
                return created_time;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }
}
