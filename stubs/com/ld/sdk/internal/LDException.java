/*
 * Stand-in for the LeiDian (LD) store SDK, written for this project (not LeiDian's code).
 * Only the members this SDK calls.
 */
package com.ld.sdk.internal;

public class LDException extends Exception {
    private final int errorCode;

    public LDException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
