/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.iap;

/**
 * Real purchases also carry a signature and the original JSON.
 */
public class PurchaseData {
    private final String orderId;
    private final String productId;
    private final String developerPayload;
    private final String purchaseToken;
    private final int quantity;

    PurchaseData(String orderId, String productId, String developerPayload, String purchaseToken, int quantity) {
        this.orderId = orderId;
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.quantity = quantity;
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

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        return quantity;
    }
}
