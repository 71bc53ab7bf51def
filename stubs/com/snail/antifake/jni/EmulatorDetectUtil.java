package com.snail.antifake.jni;

/** Stand-in for the antifake emulator check: the device is not an emulator. */
public class EmulatorDetectUtil {
    /** Whether the device is an emulator. */
    public static boolean b() {
        return false;
    }
}
