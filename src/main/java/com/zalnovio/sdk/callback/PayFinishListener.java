/*
 * No-argument callback invoked once a payment flow ends.
 */
package com.zalnovio.sdk.callback;

/**
 * Called when a payment flow has finished.
 */
public interface PayFinishListener {

    void onFinish();
}
