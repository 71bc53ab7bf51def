package com.bytedance.msdk.api.v2;

/** Stand-in for the GroMore mediation SDK's privacy config; the app overrides what it shares. */
public abstract class GMPrivacyConfig {
    public String getMacAddress() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }
}
