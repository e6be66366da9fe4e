/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.iap;

public class IapResult {
    private final int responseCode;
    private final String message;

    IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }
}
