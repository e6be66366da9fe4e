/*
 * Stand-in for the Google Play Billing Library, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.android.billingclient.api;

/** Only paid purchases are ever made here, so every purchase is PURCHASED. */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    final String productType;
    private final String purchaseToken;
    private final String obfuscatedProfileId;

    Purchase(String originalJson, String signature, String productType, String purchaseToken, String obfuscatedProfileId) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public int getPurchaseState() {
        // The library can also report PENDING (2) here; this stub always answers PURCHASED (1).
        return PurchaseState.PURCHASED;
    }

    /** Null when the purchase flow was given no profile id, as the library answers. */
    public AccountIdentifiers getAccountIdentifiers() {
        return obfuscatedProfileId == null ? null : new AccountIdentifiers(obfuscatedProfileId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
