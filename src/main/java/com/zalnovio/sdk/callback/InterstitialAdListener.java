/*
 * Interstitial callbacks; load and display failures come separately with messages, plus displayed,
 * clicked and closed events.
 */
package com.zalnovio.sdk.callback;

/**
 * Interstitial ad events.
 */
public interface InterstitialAdListener {

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialDisplayed();

    void onInterstitialDisplayFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
