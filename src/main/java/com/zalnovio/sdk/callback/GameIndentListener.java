/*
 * Single-method callback passing the order status as a bare int.
 */
package com.zalnovio.sdk.callback;

/**
 * Status of a game order: 0, 1 or 2.
 */
public interface GameIndentListener {

    void onResult(int status);
}
