/*
 * Stand-in for the Google Play Billing Library, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A one-time product has one offer at its price; a subscription has two base plans, "monthly" at
 * its price and "yearly" at ten times that.
 */
public class ProductDetails {
    private static final String CURRENCY = "USD";

    private final String productId;
    final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, long priceMicros) {
        this.productId = productId;
        this.productType = productType;
        // Only these two base plans exist here, each with a single phase; the library returns the
        // base plans and offers set up for the product in Play Console.
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimeOffer = null;
            subscriptionOffers = new ArrayList<>();
            subscriptionOffers.add(new SubscriptionOfferDetails(productId, "monthly", priceMicros));
            subscriptionOffers.add(new SubscriptionOfferDetails(productId, "yearly", priceMicros * 10));
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(priceMicros);
            subscriptionOffers = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    static String format(long micros) {
        // The output is always US dollars with two decimals, whatever the device locale: 1_990_000
        // micros gives 1.99 and prints "$1.99". The library returns a string that Play formats for
        // the buyer's currency.
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public static class OneTimePurchaseOfferDetails {
        private final long priceMicros;

        OneTimePurchaseOfferDetails(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public String getFormattedPrice() {
            return format(priceMicros);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final String basePlanId;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String productId, String basePlanId, long priceMicros) {
            // This token is readable, for example "vip_monthly:monthly", while the library's offer
            // tokens are opaque strings issued by Play.
            this.offerToken = productId + ":" + basePlanId;
            this.basePlanId = basePlanId;
            this.pricingPhases = new PricingPhases(new PricingPhase(priceMicros));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(PricingPhase phase) {
            pricingPhaseList.add(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {
        private final long priceMicros;

        PricingPhase(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public String getFormattedPrice() {
            return format(priceMicros);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }
    }
}
