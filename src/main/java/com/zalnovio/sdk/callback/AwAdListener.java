/*
 * Callbacks spanning the rewarded ad's whole life, from init and load through playback, reward,
 * click and close.
 */
package com.zalnovio.sdk.callback;

/**
 * Events of the legacy rewarded ad.
 */
public interface AwAdListener {

    void initSuccess();

    void initFailed(String msg);

    void loadSuccess();

    void loadFailed(String msg);

    void onVideoStart();

    void onVideoCompleted();

    void onRewardVerify();

    void onAdClick();

    void onVideoClosed();
}
