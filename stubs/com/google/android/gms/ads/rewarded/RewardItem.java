/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads.rewarded;

/**
 * The reward a watched ad earns. The code only passes it through.
 */
public class RewardItem {
    /**
     * In the SDK, RewardItem is an interface with an amount and a type.
     */
    RewardItem() {
    }
}
