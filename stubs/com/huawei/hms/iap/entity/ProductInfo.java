/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.iap.entity;

import java.util.Locale;

public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final long microsPrice;
    private final String currency;

    public ProductInfo(String productId, int priceType, long microsPrice, String currency) {
        this.productId = productId;
        this.priceType = priceType;
        this.microsPrice = microsPrice;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    /** The formatted price, e.g. "$0.99". */
    public String getPrice() {
        // Always a dollar sign with two decimals, whatever the currency, so 1_990_000 micros gives
        // "$1.99"; HMS IAP returns the store's own display price.
        return String.format(Locale.US, "$%.2f", microsPrice / 1_000_000.0);
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
