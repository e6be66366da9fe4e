/*
 * Success or failure of the cross promotion report; only failure brings an error text.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of the cross promotion report.
 */
public interface CrossPromotionCallback {

    void onSuccess();

    void onFail(String err);
}
