package com.bytedance.msdk.api;

/** Stand-in for the GroMore mediation SDK's AdError: a code and a message, for the mediation and for the network. */
public class AdError {
    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = code;
        this.thirdSdkErrorMessage = message;
    }
}
