/*
 * Stand-in for the Aptoide AppCoins (Catappult) billing SDK, written for this project (not Aptoide's code).
 * Only the members this SDK calls.
 */
package com.appcoins.sdk.billing;

import java.util.Locale;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final long priceMicros;

    ProductDetails(String productId, String productType, long priceMicros) {
        this.productId = productId;
        this.productType = productType;
        this.priceMicros = priceMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getFormattedPrice() {
        return String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0);
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
