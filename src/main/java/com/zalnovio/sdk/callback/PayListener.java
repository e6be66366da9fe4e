/*
 * Payment outcomes keyed by order id; success and failure also carry extraInfo and extraData,
 * cancel only the id.
 */
package com.zalnovio.sdk.callback;

/**
 * Payment results.
 */
public interface PayListener {

    void onPaySuccess(String orderId, String extraInfo, String extraData);

    void onPayFail(String orderId, String errMsg, String extraInfo, String extraData);

    void onPayCancel(String orderId);
}
