/*
 * Single-method callback; all prices arrive as one JSON array string.
 */
package com.zalnovio.sdk.callback;

/**
 * Receives local prices as a JSON array text ("[]" when empty).
 */
public interface InquireLisener {

    void localPriceResult(String json);
}
