/*
 * Single-method callback receiving an unread message count as an int.
 */
package com.zalnovio.sdk.callback;

/**
 * Receives the AIHelp unread message count.
 */
public interface AIHelpMessageCount {

    void onMessageCountArrived(int count);
}
