/*
 * Stand-in for Google Play In-App Review, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
