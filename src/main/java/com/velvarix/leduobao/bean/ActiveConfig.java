package com.velvarix.leduobao.bean;

/**
 * Process-wide state of the super-double (神秘礼包) flow.
 * state is -1 while no flow runs; isSupering is true while a super reward is being played.
 */
public class ActiveConfig {
    public static int state = -1;
    public static boolean isSupering;

    public static void reset() {
        state = -1;
        isSupering = false;
    }
}
