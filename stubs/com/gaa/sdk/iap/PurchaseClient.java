/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Nothing gets paid here: connecting succeeds, product queries answer the products asked for with
 * prices from a small table of this stand-in's own, and a purchase flow ends with code 1 (user
 * cancelled) and no purchase, unless a test sets testPays. Then the flow answers a purchase that
 * carries the product, the developer payload the SDK passed, an order id and a purchase token.
 * Listeners are called on the main thread.
 */
public class PurchaseClient {

    /** A test's own switch: while true, purchase flows pay; otherwise they end cancelled. */
    public static boolean testPays = false;

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    /**
     * The catalogue: prices in KRW by product id.
     * A run adds what its game sells; other ids are not found.
     */
    public static final Map<String, Long> PRICES = new HashMap<>();

    static {
        PRICES.put("gems_small", 2_500L);
        PRICES.put("gems_medium", 6_500L);
        PRICES.put("gems_large", 25_000L);
        PRICES.put("vip_monthly", 12_000L);
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always succeeds and never calls onServiceDisconnected, while the real client first binds to
     * the ONE store service, which can fail.
     */
    public void startConnection(PurchaseClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onSetupFinished(new IapResult(RESULT_OK, "Success"));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The store app is here and up to date, so there is nothing to install. */
    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener resultListener) {
        post(() -> resultListener.onResponse(new IapResult(RESULT_OK, "Success")));
    }

    /**
     * Answers from PRICES, not from the store, so only ids in that table come back.
     */
    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener detailsListener) {
        List<ProductDetail> details = new ArrayList<>();
        for (String productId : params.productIdList) {
            Long won = PRICES.get(productId);
            if (won == null) continue;
            details.add(new ProductDetail(productId, params.productType, won));
        }
        post(() -> detailsListener.onProductDetailsResponse(new IapResult(RESULT_OK, "Success"), details));
    }

    /**
     * No payment screen is shown, where the real client opens the ONE store payment screen; the
     * outcome arrives later through the listener.
     */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        boolean pays = testPays;
        post(() -> {
            if (!pays) {
                listener.onPurchasesUpdated(new IapResult(RESULT_USER_CANCELED, "User canceled"), null);
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            List<PurchaseData> purchases = new ArrayList<>();
            purchases.add(new PurchaseData("ONESTORE" + token.substring(0, 12), params.productId,
                    params.developerPayload, token, params.quantity));
            listener.onPurchasesUpdated(new IapResult(RESULT_OK, "Success"), purchases);
        });
        return new IapResult(RESULT_OK, "Success");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }
}
