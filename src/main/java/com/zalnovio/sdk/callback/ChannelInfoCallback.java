/*
 * Both outcomes carry the channel id, alongside the JSON text or the error text.
 */
package com.zalnovio.sdk.callback;

/**
 * Channel information, such as the Facebook deep link.
 */
public interface ChannelInfoCallback {

    void onSuccess(int channelID, String json);

    void onFailed(int channelID, String msg);
}
