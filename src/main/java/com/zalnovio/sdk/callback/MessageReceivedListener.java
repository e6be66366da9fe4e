/*
 * Passes a Firebase Cloud Messaging RemoteMessage straight to the callback.
 */
package com.zalnovio.sdk.callback;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives a push message.
 */
public interface MessageReceivedListener {

    void onMessageReceived(RemoteMessage message);
}
