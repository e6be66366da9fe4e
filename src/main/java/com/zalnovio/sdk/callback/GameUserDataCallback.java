/*
 * User data read outcome; success gives JSON text, failure a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of reading the user's game data.
 */
public interface GameUserDataCallback {

    void onSuccess(String json);

    void onFailed(String msg);
}
