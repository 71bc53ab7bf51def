package com.velvarix.leduobao.bean;

/**
 * The answer data of editUserInfo.
 */
public class EditMe {
    private String city;

    public String getCity() {
        return city;
    }
}
