/*
 * Stand-in for the Google Play Billing Library, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
