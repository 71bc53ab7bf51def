package com.meltara.speech.voicereadsdk.bean;

/**
 * The voice-read ad server's answer envelope: code 200 is success.
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
