/*
 * Stand-in for the AIHelp SDK, written for this project (not AIHelp's code).
 * Only the members this SDK calls.
 */
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
