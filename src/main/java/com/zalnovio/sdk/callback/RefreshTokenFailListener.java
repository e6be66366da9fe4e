/*
 * No-argument callback invoked when refreshing the token fails.
 */
package com.zalnovio.sdk.callback;

/**
 * Called when the token refresh fails.
 */
public interface RefreshTokenFailListener {

    void onFail();
}
