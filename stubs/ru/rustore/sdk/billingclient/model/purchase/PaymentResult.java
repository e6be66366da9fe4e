/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PaymentResult {

    private PaymentResult() {
    }

    public static final class Success extends PaymentResult {
        private final String purchaseId;
        private final String orderId;
        private final String productId;
        private final String subscriptionToken;

        public Success(String purchaseId, String orderId, String productId, String subscriptionToken) {
            this.purchaseId = purchaseId;
            this.orderId = orderId;
            this.productId = productId;
            this.subscriptionToken = subscriptionToken;
        }

        public String getPurchaseId() {
            return purchaseId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductId() {
            return productId;
        }

        /** Null: only subscriptions have one, and the stand-in sells none. */
        public String getSubscriptionToken() {
            return subscriptionToken;
        }
    }

    public static final class Failure extends PaymentResult {
        private final Integer errorCode;

        public Failure(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public Integer getErrorCode() {
            return errorCode;
        }
    }

    public static final class Cancelled extends PaymentResult {
    }
}
