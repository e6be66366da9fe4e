/*
 * Local prices as a map from product id to price text.
 */
package com.zalnovio.sdk.callback;

import java.util.Map;

/**
 * Receives local prices keyed by product id.
 */
public interface QueryListener {

    void localPriceResult(Map<String, String> prices);
}
