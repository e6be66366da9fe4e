/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient.model.purchase;

public class Purchase {
    private final String purchaseId;
    private final String productId;
    private final String orderId;
    private final String developerPayload;
    private final Integer quantity;
    private final PurchaseState purchaseState;

    public Purchase(String purchaseId, String productId, String orderId, String developerPayload,
                    Integer quantity, PurchaseState purchaseState) {
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.quantity = quantity;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }
}
