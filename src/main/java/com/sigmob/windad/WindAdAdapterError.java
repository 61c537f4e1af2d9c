/*
 * Holds an immutable code and message. toString gives, for code 5 and message "x",
 * WindAdAdapterError{code=5, message=x}.
 */
package com.sigmob.windad;

/**
 * An error an adapter reports: its code and message.
 */
public class WindAdAdapterError {
    private final int errorCode;
    private final String message;

    public WindAdAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindAdAdapterError{code=" + errorCode + ", message=" + message + "}";
    }
}
