/*
 * Holds only an advertId string. It has a getter but no setter or constructor.
 */
package com.velvarix.leduobao.bean;

public class GameJson {
    private String advertId;

    public String getAdvertId() {
        return advertId;
    }
}
