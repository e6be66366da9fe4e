/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
