/*
 * Single-method callback; the exchange result is passed on as raw JSON text.
 */
package com.zalnovio.sdk.callback;

/**
 * Receives the prop exchange result as JSON text.
 */
public interface ExchangeGamePropCallback {

    void onSuccessResult(String json);
}
