/*
 * App open ad callbacks; load and display failures carry messages, the other events carry no data.
 */
package com.zalnovio.sdk.callback;

/**
 * App open ad events.
 */
public interface OpenAdListener {

    void onOpenAdLoaded();

    void onOpenAdLoadFailed(String msg);

    void onOpenAdDisplayed();

    void onOpenAdDisplayFailed(String msg);

    void onOpenAdClicked();

    void onOpenAdClose();
}
