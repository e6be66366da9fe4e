/*
 * Single-method callback with a raw List of payment channels, element type unchecked.
 */
package com.zalnovio.sdk.callback;

import java.util.List;

/**
 * Receives the list of payment channels.
 */
public interface PGameListener {

    void onSuccessResult(List list);
}
