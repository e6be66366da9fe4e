/*
 * Config read outcome; success gives JSON text, failure a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of reading game config data.
 */
public interface GameConfigDataCallback {

    void onSuccess(String json);

    void onFailed(String msg);
}
