/*
 * Stand-in for the Aptoide AppCoins (Catappult) billing SDK, written for this project (not Aptoide's code).
 * Only the members this SDK calls.
 */
package com.appcoins.sdk.billing;

public enum ResponseCode {
    OK(0),
    USER_CANCELED(1),
    BILLING_UNAVAILABLE(3),
    DEVELOPER_ERROR(5),
    ITEM_NOT_OWNED(8);

    private final int value;

    ResponseCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
