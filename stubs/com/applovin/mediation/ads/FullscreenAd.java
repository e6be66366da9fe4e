/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * What the interstitial, app-open and rewarded ads share: a load with a non-empty unit id answers
 * loaded on the main thread, a load with an empty one fails; a show of a ready ad calls displayed,
 * revenue paid, (rewarded), hidden in that order and uses the ad up; a show with no ready ad fails.
 */
abstract class FullscreenAd {

    /** Error code of a load with an empty ad unit id. */
    static final int ERROR_INVALID_AD_UNIT_ID = -1;
    /** Error code of a show with no ready ad. */
    static final int ERROR_AD_NOT_READY = -2;

    private final String adUnitId;
    private final MaxAdFormat format;
    /** When set, loads answer no fill (code 204), as they do when no ad is available. */
    public static boolean noFill = false;

    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(ERROR_INVALID_AD_UNIT_ID, "Ad unit id is empty"));
                return;
            }
            if (noFill) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            loadedAd = new MaxAd(adUnitId, format, null);
            listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return !destroyed && loadedAd != null;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void showAd(String placement) {
        boolean ready = isReady();
        loadedAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, format, placement);
            if (!ready) {
                listener.onAdDisplayFailed(ad, new MaxError(ERROR_AD_NOT_READY, "No ad is ready to show"));
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onShown(ad);
            // Hidden follows at once, in the same posted task, in this stub; in the real SDK
            // onAdHidden comes only when the user closes the full-screen ad.
            listener.onAdHidden(ad);
        });
    }

    /**
     * Runs between revenue paid and hidden.
     */
    void onShown(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }
}
