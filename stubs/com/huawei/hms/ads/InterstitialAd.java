/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A load with a non-empty ad id answers loaded on the main thread; a show of a loaded ad calls
 * opened, impression and closed in order and uses the ad up; a show with no loaded ad fails.
 */
public class InterstitialAd {

    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adId == null || adId.isEmpty()) {
                adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        boolean wasLoaded = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasLoaded) {
                adListener.onAdFailed(AdParam.ERROR_CODE_NOT_LOADED);
                return;
            }
            adListener.onAdOpened();
            adListener.onAdImpression();
            adListener.onAdClosed();
        });
    }
}
