/*
 * Minimal video reference: a string id plus its attached user profile.
 */
package com.velvarix.leduobao.bean.comment;

public class VideoEntity {

    public String id;
    public UserEntity user;
}
