/*
 * Subscription query callback with separate paths for the success JSON and the failure message.
 */
package com.zalnovio.sdk.callback;

/**
 * Subscription orders as JSON text, or the failure message.
 */
public interface SubsIndentListener {

    void onResult(String json);

    void onFail(String msg);
}
