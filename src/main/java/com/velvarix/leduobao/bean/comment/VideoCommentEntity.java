/*
 * Carries a comment, a reply comment and a video together in one object.
 */
package com.velvarix.leduobao.bean.comment;

public class VideoCommentEntity {

    public CommentEntity comment;
    public CommentEntity reply;
    public VideoEntity video;
}
