/*
 * Stand-in for the Aptoide AppCoins (Catappult) billing SDK, written for this project (not Aptoide's code).
 * Only the members this SDK calls.
 */
package com.appcoins.sdk.billing;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + ", debugMessage=" + debugMessage + "}";
    }
}
