/*
 * Stand-in for the Google Play Billing Library, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * This records nothing, so build() never fails, where the library's build() throws unless
         * one-time products were enabled.
         */
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
