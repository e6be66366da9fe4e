/*
 * Callback pair for the ad setup outcome; only failure carries an error text.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of the ad SDK initialisation.
 */
public interface AdInitListener {

    void initAdSuccess();

    void initAdFailed(String err);
}
