package com.velvarix.leduobao.bean;

import java.io.Serializable;

/**
 * A page of the videos a user liked: likable is the liked video, video carries its author.
 */
public class LikeVideo extends BaseListData<LikeVideo.DataBean> {
    public static class DataBean implements Serializable {
        private int likable_id;
        private VideoInfo likable;
        private VideoBean video;

        public int getLikable_id() {
            return likable_id;
        }

        public VideoInfo getLikable() {
            return likable;
        }

        public VideoBean getVideo() {
            return video;
        }

        public static class VideoBean implements Serializable {
            private ListVideo.DataBean.UserBean user;

            public ListVideo.DataBean.UserBean getUser() {
                return user;
            }
        }
    }
}
