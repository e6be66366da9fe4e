/*
 * Single-method callback delivering the device id as a string.
 */
package com.zalnovio.sdk.callback;

/**
 * Receives the device id once it is known.
 */
public interface DeviceIdListener {

    void onResult(String deviceId);
}
