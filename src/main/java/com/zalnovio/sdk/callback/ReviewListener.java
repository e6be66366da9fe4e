/*
 * In-app review callbacks for setup finishing and for the flow completing.
 */
package com.zalnovio.sdk.callback;

/**
 * In-app review events.
 */
public interface ReviewListener {

    void onInitSuccess();

    void OnComplete();
}
