/*
 * One method only, so a failure arrives through the same JSON text.
 */
package com.zalnovio.sdk.callback;

/**
 * Receives the extra game config as JSON text ("{}" on failure).
 */
public interface AuditVersionListner {

    void onSuccessResult(String json);
}
