/*
 * User data save outcome; success gives JSON text, failure a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of saving the user's game data.
 */
public interface SaveUserGameDataCallback {

    void onSuccess(String json);

    void onFailed(String msg);
}
