/*
 * Stand-in for the Aptoide AppCoins (Catappult) billing SDK, written for this project (not Aptoide's code).
 * Only the members this SDK calls.
 */
package com.appcoins.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Nothing gets paid here: connecting succeeds (given a public key), product queries answer the
 * products asked for with prices from a small table of this stand-in's own, and a purchase flow
 * ends with USER_CANCELED and no purchase, unless a test sets testPays. Then the flow answers a
 * purchased item carrying the product, the developer payload the SDK passed, an order id and a
 * token; it stays owned until consumed. Listeners are called on the main thread.
 */
public class AppcoinsBillingClient {

    /** A test's own switch: while true, purchase flows pay; otherwise they end cancelled. */
    public static boolean testPays = false;

    /**
     * The catalogue: prices in USD micros by product id.
     * A run adds what its game sells; other ids are not found.
     */
    public static final Map<String, Long> PRICES = new HashMap<>();

    static {
        PRICES.put("gems_small", 1_990_000L);
        PRICES.put("gems_medium", 4_990_000L);
        PRICES.put("gems_large", 19_990_000L);
        PRICES.put("vip_monthly", 9_990_000L);
    }

    /** Purchases bought and not consumed yet, kept for the device. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final String base64PublicKey;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public AppcoinsBillingClient(Context context, String base64PublicKey, PurchasesUpdatedListener listener) {
        this.base64PublicKey = base64PublicKey;
        this.listener = listener;
    }

    /** Without the app's public key no purchase can be verified, so setup answers BILLING_UNAVAILABLE. */
    public void startConnection(AppCoinsBillingStateListener stateListener) {
        post(() -> {
            if (base64PublicKey == null || base64PublicKey.isEmpty()) {
                stateListener.onBillingSetupFinished(ResponseCode.BILLING_UNAVAILABLE.getValue());
                return;
            }
            ready = true;
            stateListener.onBillingSetupFinished(ResponseCode.OK.getValue());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        post(() -> {
            List<Purchase> list = new ArrayList<>();
            for (Purchase purchase : owned) {
                if (purchase.productType.equals(params.productType)) list.add(purchase);
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(ResponseCode.OK.getValue(), ""), list);
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            Long micros = PRICES.get(product.productId);
            if (micros == null) continue;
            details.add(new ProductDetails(product.productId, product.productType, micros));
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(ResponseCode.OK.getValue(), ""), details));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParamsList.isEmpty()) return ResponseCode.DEVELOPER_ERROR.getValue();
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        boolean pays = testPays;
        post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            if (!pays) {
                listener.onPurchasesUpdated(ResponseCode.USER_CANCELED.getValue(), purchases);
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            Purchase purchase = new Purchase("catappult." + token.substring(0, 16), product.getProductId(),
                    product.getProductType(), params.developerPayload, token);
            // The purchase lives only in this static in-memory list, so it is lost when the
            // process ends, while a real store keeps unconsumed purchases across restarts.
            owned.add(purchase);
            purchases.add(purchase);
            listener.onPurchasesUpdated(ResponseCode.OK.getValue(), purchases);
        });
        return ResponseCode.OK.getValue();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        post(() -> {
            Purchase found = null;
            for (Purchase purchase : owned) {
                if (purchase.getToken().equals(params.purchaseToken)) found = purchase;
            }
            if (found == null) {
                responseListener.onConsumeResponse(ResponseCode.ITEM_NOT_OWNED.getValue(), params.purchaseToken);
                return;
            }
            owned.remove(found);
            responseListener.onConsumeResponse(ResponseCode.OK.getValue(), params.purchaseToken);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
