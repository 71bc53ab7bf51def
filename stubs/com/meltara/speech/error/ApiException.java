/*
 * Stand-in for the voice-read SDK's error type (not in the first commit): the failure of one call to
 * its ad server, with the server's code and message, or code -1 and the cause for a network failure.
 */
package com.meltara.speech.error;

public class ApiException extends Exception {

    public final int code;
    public final String errorMsg;

    public ApiException(int code, String errorMsg) {
        this(code, errorMsg, null);
    }

    public ApiException(int code, String errorMsg, Throwable cause) {
        super(errorMsg, cause);
        this.code = code;
        this.errorMsg = errorMsg;
    }
}
