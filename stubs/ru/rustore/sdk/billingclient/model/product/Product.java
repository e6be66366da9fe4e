/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient.model.product;

public class Product {
    private final String productId;
    private final int priceRub;

    public Product(String productId, int priceRub) {
        this.productId = productId;
        this.priceRub = priceRub;
    }

    public String getProductId() {
        return productId;
    }

    /** In minor units (kopecks). */
    public Integer getPrice() {
        return priceRub * 100;
    }

    public String getPriceLabel() {
        return priceRub + " \u20bd";
    }

    public String getCurrency() {
        return "RUB";
    }
}
