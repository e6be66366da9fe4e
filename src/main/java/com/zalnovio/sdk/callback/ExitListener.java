/*
 * Exit dialog answer; onCancel covers the player declining to exit.
 */
package com.zalnovio.sdk.callback;

/**
 * Answer of the exit dialog: onSuccess when exit is confirmed.
 */
public interface ExitListener {

    void onSuccess();

    void onCancel();
}
