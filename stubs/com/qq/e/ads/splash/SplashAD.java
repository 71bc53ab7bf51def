package com.qq.e.ads.splash;

/** Stand-in for the Tencent GDT SDK's splash ad, as far as the code uses it: network name, eCPM and the loss notice. */
public class SplashAD {
    public String getAdNetWorkName() {
        return "gdt";
    }

    public int getECPM() {
        return 100;
    }

    public void sendLossNotification(int price, int reason, String winAdnId) {
    }
}
