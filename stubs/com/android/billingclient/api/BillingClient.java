/*
 * Stand-in for the Google Play Billing Library, written for this project (not Google's code).
 * Only the members this SDK calls.
 *
 * It answers as a store where nothing gets paid: connecting succeeds, product queries answer the
 * products asked for that its catalogue (PRICES) holds, and a purchase flow ends with
 * USER_CANCELED and no purchase, unless a test sets testPays. Then the flow answers a purchased item
 * that carries the product and the obfuscated ids it was given, which stays owned until consumed.
 * Listeners are called on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {

    /** A test's own switch: while true, purchase flows pay; otherwise they end cancelled. */
    public static boolean testPays = false;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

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

    /** Purchases bought and not consumed yet, kept for the device as the store would. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private int connectionState = DISCONNECTED;

    private BillingClient(Builder builder) {
        packageName = builder.context.getPackageName();
        listener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = CONNECTING;
        post(() -> {
            connectionState = CONNECTED;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return connectionState == CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * No connection is checked here: queries, flows and consumes answer even before
     * startConnection has finished, whereas the real client answers SERVICE_DISCONNECTED in that
     * case.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            Long micros = PRICES.get(product.productId);
            if (micros == null) continue;
            details.add(new ProductDetails(product.productId, product.productType, micros));
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product to buy was given");
        }
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        boolean pays = testPays;
        post(() -> {
            if (!pays) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            Purchase purchase = newPurchase(product, params.obfuscatedAccountId, params.obfuscatedProfileId);
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        post(() -> {
            Purchase found = null;
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) found = purchase;
            }
            if (found == null) {
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
                return;
            }
            owned.remove(found);
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        post(() -> {
            List<Purchase> list = new ArrayList<>();
            for (Purchase purchase : owned) {
                if (purchase.productType.equals(params.productType)) list.add(purchase);
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    private Purchase newPurchase(ProductDetails product, String accountId, String profileId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", "GPA." + token.substring(0, 4) + "-" + token.substring(4, 8) + "-" + token.substring(8, 12));
        json.put("packageName", packageName);
        json.put("productId", product.getProductId());
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", token);
        json.put("quantity", 1);
        json.put("acknowledged", false);
        if (accountId != null) json.put("obfuscatedAccountId", accountId);
        if (profileId != null) json.put("obfuscatedProfileId", profileId);
        String originalJson = new JSONObject(json).toString();
        return new Purchase(originalJson, sign(originalJson), product.productType, token, profileId);
    }

    /** There is no Play signing key here: the signature is the Base64 SHA-256 digest of the JSON. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases never happen here, so enabling them changes nothing. */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check is made here, while the real build throws IllegalArgumentException when no
         * purchases listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
