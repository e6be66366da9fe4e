/*
 * Rewarded ad callbacks for load, display, start, close, completion, reward verification and
 * click; only failures carry a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Rewarded ad events.
 */
public interface RewardedAdListener {

    void onRewardedLoaded();

    void onRewardedLoadFailed(String error);

    void onRewardedDisplayFailed(String error);

    void onRewardedStart();

    void onRewardedClosed();

    void onRewardedCompleted();

    void onRewardedVerify();

    void onRewardedClicked();
}
