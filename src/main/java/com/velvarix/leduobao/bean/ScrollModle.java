/*
 * Carries one module name, set through its only method.
 */
package com.velvarix.leduobao.bean;

public class ScrollModle {
    private String modName;

    public void setModName(String modName) {
        this.modName = modName;
    }
}
