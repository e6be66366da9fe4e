/*
 * Stand-in helper for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Not part of Google's API: the base the stand-in interstitial, app-open and rewarded ads share.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

/**
 * What the interstitial, app-open and rewarded ads share: a load with a non-empty unit id answers
 * loaded on the main thread, a load with an empty one fails with code 1; a show calls shown,
 * impression, paid event, (reward), dismissed in that order; a second show fails.
 */
public abstract class FullScreenAdStandIn {

    /** Error code of a load with an empty unit id and of a second show. */
    private static final int ERROR_CODE = 1;

    /** When set, loads answer no fill (code 3), as they do when no ad is available. */
    public static boolean noFill = false;

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Answers callback on the main thread: loaded with newAd(adUnitId), or failed when the unit id is empty.
     */
    protected static <T extends FullScreenAdStandIn> void load(String adUnitId, AdLoadCallback<T> callback,
                                                               Function<String, T> newAd) {
        // No request goes out; the answer only waits for the next turn of the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE, "Invalid request: the ad unit id is empty."));
            } else if (noFill) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                callback.onAdLoaded(newAd.apply(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * Posts to the main thread: shown, impression, paid event, rewardStep (if not null), dismissed;
     * a second show fails instead.
     */
    protected final void showOnce(Runnable rewardStep) {
        boolean alreadyShown = shown;
        shown = true;
        // Every callback runs in this one posted task and no screen appears, so dismissed follows
        // shown at once; in the SDK it comes when the user closes the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (alreadyShown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE, "The ad has already been shown."));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(AdValue.forAdUnit(adUnitId));
            }
            if (rewardStep != null) {
                rewardStep.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
