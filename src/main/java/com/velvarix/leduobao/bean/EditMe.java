/*
 * Profile fields sent back after an edit. All are String, including sex and birthday, so callers
 * compare or parse text rather than numbers or dates.
 */
package com.velvarix.leduobao.bean;

/**
 * The answer data of editUserInfo.
 */
public class EditMe {
    private String city;
    private String name;
    private String sex;
    private String signature;
    private String birthday;

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getBirthday() {
        return birthday;
    }
}
