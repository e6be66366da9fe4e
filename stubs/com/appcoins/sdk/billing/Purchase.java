/*
 * Stand-in for the Aptoide AppCoins (Catappult) billing SDK, written for this project (not Aptoide's code).
 * Only the members this SDK calls.
 */
package com.appcoins.sdk.billing;

/** Only paid purchases are ever made here, so the state is always 0 (purchased). */
public class Purchase {
    private final String orderId;
    private final String productId;
    final String productType;
    private final String developerPayload;
    private final String token;

    Purchase(String orderId, String productId, String productType, String developerPayload, String token) {
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public int getPurchaseState() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
