/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient;

import android.content.Intent;

import ru.rustore.sdk.billingclient.usecase.ProductsUseCase;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

/**
 * Nothing gets paid here: product queries answer the products asked for with prices from a small
 * table of this stand-in's own, and a purchase ends Cancelled with no purchase, unless a test sets
 * testPays. Then it ends Success with a PAID purchase that carries the product, the order id and
 * developer payload the SDK passed, and stays until confirmed or deleted. Calls fail when the
 * client was made with an empty console application id.
 */
public class RuStoreBillingClient {

    /** A test's own switch: while true, purchases pay; otherwise they end cancelled. */
    public static boolean testPays = false;

    private final ProductsUseCase products;
    private final PurchasesUseCase purchases;

    RuStoreBillingClient(String consoleApplicationId) {
        products = new ProductsUseCase(consoleApplicationId);
        purchases = new PurchasesUseCase(consoleApplicationId);
    }

    /** Payments are answered in this process, so no payment result ever comes back through a deeplink. */
    public void onNewIntent(Intent intent) {
    }

    public PurchasesUseCase getPurchases() {
        return purchases;
    }

    public ProductsUseCase getProducts() {
        return products;
    }
}
