package com.chat.base.net;

/**
 * A failed request as the app reports it: a code (the HTTP status, or 0 or below when there was no
 * response), a message for the user and the error body the server sent.
 */
public class ResponseThrowable extends Exception {
    private final int code;
    private final String errJson;

    public ResponseThrowable(int code, String message, String errJson) {
        super(message);
        this.code = code;
        this.errJson = errJson;
    }

    public int getCode() {
        return code;
    }

    public String getErrJson() {
        return errJson;
    }
}
