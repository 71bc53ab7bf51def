package com.fendasz.moku.planet.utils;

import android.content.Context;

/** Stand-in for the Moku task-wall SDK's phone info: no IMEI is readable, so it is empty. */
public class PhoneInfoUtils {
    private static final PhoneInfoUtils INSTANCE = new PhoneInfoUtils();

    public static PhoneInfoUtils getInstance() {
        return INSTANCE;
    }

    public String getPhoneImeiNum(Context context) {
        return "";
    }
}
