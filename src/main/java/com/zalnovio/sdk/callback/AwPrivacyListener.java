/*
 * Two-way answer from the privacy prompt, agree or reject, with no data.
 */
package com.zalnovio.sdk.callback;

/**
 * Answer of the privacy agreement.
 */
public interface AwPrivacyListener {

    void onAgree();

    void onReject();
}
