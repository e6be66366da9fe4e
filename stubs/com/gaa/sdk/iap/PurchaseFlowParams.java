/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    final String productId;
    final String productType;
    final String developerPayload;
    final int quantity;
    /**
     * This stub's PurchaseClient never reads this or promotionApplicable, while the real flow
     * passes them to the store.
     */
    final String gameUserId;
    final boolean promotionApplicable;

    private PurchaseFlowParams(Builder builder) {
        productId = builder.productId;
        productType = builder.productType;
        developerPayload = builder.developerPayload;
        quantity = builder.quantity;
        gameUserId = builder.gameUserId;
        promotionApplicable = builder.promotionApplicable;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String productType;
        private String developerPayload;
        private int quantity = 1;
        private String gameUserId;
        private boolean promotionApplicable;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder setGameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public Builder setPromotionApplicable(boolean promotionApplicable) {
            this.promotionApplicable = promotionApplicable;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(this);
        }
    }
}
