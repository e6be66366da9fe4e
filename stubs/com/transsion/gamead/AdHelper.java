/*
 * Stand-in for the Transsion game ads SDK (com.transsion.gamead), written for this project (not
 * Transsion's code). Only the members this SDK calls.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * One interstitial and one rewarded ad slot for the app. A load answers loaded on the main thread
 * once AdInitializer has succeeded and fails before; a show of a ready ad calls show, impression,
 * (reward,) close in order and uses the ad up; a show with no ready ad fails.
 */
public class AdHelper {

    /** Error code of a load before initialisation succeeded. */
    public static final int ERROR_NOT_INITIALIZED = 1;
    /** Error code of a show with no ready ad. */
    public static final int ERROR_NOT_READY = 2;

    private static boolean interstitialReady;
    private static boolean rewardReady;

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial(Activity activity, GameAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdInitializer.isInitialized()) {
                listener.onAdFailedToLoad(ERROR_NOT_INITIALIZED, "SDK not initialized");
                return;
            }
            interstitialReady = true;
            listener.onAdLoaded();
        });
    }

    public static void showInterstitial(Activity activity, GameAdShowListener listener) {
        boolean ready = interstitialReady;
        interstitialReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                listener.onShowFailed(ERROR_NOT_READY, "No interstitial ad is ready");
                return;
            }
            listener.onShow();
            listener.onAdImpression();
            listener.onClose();
        });
    }

    public static void destroyInterstitial() {
        interstitialReady = false;
    }

    public static boolean isRewardReady() {
        return rewardReady;
    }

    public static void loadReward(Activity activity, GameAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdInitializer.isInitialized()) {
                listener.onAdFailedToLoad(ERROR_NOT_INITIALIZED, "SDK not initialized");
                return;
            }
            rewardReady = true;
            listener.onAdLoaded();
        });
    }

    public static void showReward(Activity activity, GameAdRewardShowListener listener) {
        boolean ready = rewardReady;
        rewardReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                listener.onShowFailed(ERROR_NOT_READY, "No rewarded ad is ready");
                return;
            }
            listener.onShow();
            listener.onAdImpression();
            listener.onUserEarnedReward(new GameRewardItem("reward", 1));
            listener.onClose();
        });
    }

    public static void destroyReward() {
        rewardReady = false;
    }
}
