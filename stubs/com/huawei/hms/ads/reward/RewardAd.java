/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;

/**
 * A load with a non-empty ad id answers loaded on the main thread; a show of a loaded ad calls
 * opened, rewarded and closed in order and uses the ad up; a show with no loaded ad fails.
 */
public class RewardAd {

    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adId == null || adId.isEmpty()) {
                listener.onRewardAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            listener.onRewardedLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Null until a load has succeeded.
     */
    public BiddingInfo getBiddingInfo() {
        return loaded ? new BiddingInfo(adId) : null;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        boolean wasLoaded = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasLoaded) {
                listener.onRewardAdFailedToShow(AdParam.ERROR_CODE_NOT_LOADED);
                return;
            }
            listener.onRewardAdOpened();
            // Always the fixed reward named "reward" with amount 1; HMS Ads gives the reward
            // configured for the ad unit.
            listener.onRewarded(new Reward("reward", 1));
            listener.onRewardAdClosed();
        });
    }
}
