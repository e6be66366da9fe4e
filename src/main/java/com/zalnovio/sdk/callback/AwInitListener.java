/*
 * Outcome of SDK setup; success hands over the channel id, failure a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of the SDK initialisation.
 */
public interface AwInitListener {

    void initSDKSuccess(String channelId);

    void initSDKFailed(String msg);
}
