package com.velvarix.leduobao.bean;

/**
 * EventBus routing event: type names the page or action, h5Type the H5 game page.
 */
public class JumpJson {
    private String type;
    private String h5Type;

    public JumpJson(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getH5Type() {
        return h5Type;
    }
}
