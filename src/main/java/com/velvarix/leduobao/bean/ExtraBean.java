package com.velvarix.leduobao.bean;

/**
 * Sticky EventBus event of a push/deep link: what to open (type) and its target.
 */
public class ExtraBean {
    private int type;
    private int open_id;
    private int user_id;

    public int getType() {
        return type;
    }

    public int getOpen_id() {
        return open_id;
    }

    public int getUser_id() {
        return user_id;
    }
}
