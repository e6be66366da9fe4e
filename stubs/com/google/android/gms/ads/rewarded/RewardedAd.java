/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A load with a non-empty unit id answers loaded on the main thread; an ad can be shown once.
 */
public class RewardedAd extends FullScreenAdStandIn {

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback callback) {
        load(adUnitId, callback, RewardedAd::new);
    }

    /**
     * Shown, impression, paid event, reward, dismissed; a second show fails.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The reward always comes, before dismissed; in the SDK the user must first watch enough
        // of the ad.
        showOnce(() -> rewardListener.onUserEarnedReward(new RewardItem()));
    }
}
