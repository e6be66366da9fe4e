/*
 * One method for both outcomes, so callers must tell JSON from error text.
 */
package com.zalnovio.sdk.callback;

/**
 * Receives the friend list as JSON text, or the error message on failure.
 */
public interface FacebookFriendsCallback {

    void onSuccess(String json);
}
