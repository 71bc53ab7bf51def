package com.velvarix.leduobao.bean;

/**
 * The SIM gate: status false means the device may not go on; tips says why.
 */
public class SimStatus {
    private boolean status;
    private String tips;

    public boolean isStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }
}
