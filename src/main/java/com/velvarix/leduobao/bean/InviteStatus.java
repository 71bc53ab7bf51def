package com.velvarix.leduobao.bean;

/**
 * Whether a pasted invite code belongs to a user the current user may accept.
 */
public class InviteStatus {
    private boolean show;
    private String name;
    private String avatar;
    private String invite_code;

    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
