/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.auth;

public class SignInResult {
    private final int code;
    private final String message;

    SignInResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
