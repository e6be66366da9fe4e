/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.iap;

import java.util.Locale;

public class ProductDetail {
    private final String productId;
    private final String type;
    private final long priceWon;

    ProductDetail(String productId, String type, long priceWon) {
        this.productId = productId;
        this.type = type;
        this.priceWon = priceWon;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    /** The formatted price, e.g. "₩1,200". */
    public String getPrice() {
        return String.format(Locale.US, "\u20a9%,d", priceWon);
    }

    public long getPriceAmountMicros() {
        return priceWon * 1_000_000L;
    }

    public String getPriceCurrencyCode() {
        // Always KRW here; the real value comes from the store's product data.
        return "KRW";
    }

    @Override
    public String toString() {
        return "ProductDetail{productId=" + productId + ", price=" + getPrice() + "}";
    }
}
