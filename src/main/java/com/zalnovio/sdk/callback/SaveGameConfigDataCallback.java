/*
 * Config save outcome; success gives JSON text, failure a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of saving game config data.
 */
public interface SaveGameConfigDataCallback {

    void onSuccess(String json);

    void onFailed(String msg);
}
