/*
 * Loads a splash ad through the HMS Ads SplashView and reports the outcome to
 * AwInSDK.openAdListener. One view and its cache state live in static fields shared by every call.
 * loadAd checks SDK init and maps the scene key to an ad id through HwAdPresent.openAd. It then
 * reuses a matching preloaded ad or creates and loads a new SplashView. The load listener records
 * the id and marks it cached, and the success and failure paths both cancel any pending timeout.
 */
package com.zalnovio.sdk.channel_ad.hwads;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;

import java.util.Timer;
import java.util.TimerTask;

public class OpenAdPresent {

    //记录当前活动的广告平台标记
    public static String ad_Platform = "huaweiads";
    //记录当前活动的广告场景名
    public static String ad_place = null;


    //开屏广告加载所必须的参数
    private static SplashView splashView = null;
    /**
     * Id of the ad that finished loading and is not yet consumed; onAdLoaded sets it and
     * resetLocalAd clears it to an empty string, so a cache hit needs it non-empty.
     */
    private static String mAdId;
    /**
     * Public copy of the last loaded id; resetLocalAd never clears it.
     */
    public static String m_AdId = null;
    private static String adExt;
    /**
     * True only between onAdLoaded and the next resetLocalAd; together with mAdId it decides a
     * cache hit in loadAd.
     */
    private static boolean adIsPreload = false;

    /**
     * Timeout timer and task for a preload; callLoadOpenAdFailed cancels and nulls both, while the
     * success path only cancels the timer.
     */
    private static Timer loadTimer = null;
    private static TimerTask loadTimeoutTask = null;
    public static boolean isReward = false;


    private static void callLoadOpenAdSuccess() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoaded();
        }
    }

    /**
     * Serves validation errors, SDK load errors and the timeout; when the timer task calls it, it
     * runs on the Timer's background thread, so the listener is invoked off the UI thread.
     */
    private static void callLoadOpenAdFailed(String msg) {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        loadTimer = null;
        loadTimeoutTask = null;
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(msg);
        }
    }

    /**
     * Any orientation other than landscape, including undefined, is passed to the SplashView load
     * as portrait.
     */
    private static int getScreenOrientation() {
        if (AwInSDK.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    public static void loadAd(String adKey, String adPlace, boolean isPreload, int outTime, String jsonstr) {
        // Each failed check reports its own message and returns before any state changes.
        if (HwAdPresent.AD_INIT_FAILED) {
            callLoadOpenAdFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(adKey)) {
            callLoadOpenAdFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(HwAdPresent.openAd)) {
            callLoadOpenAdFailed("未获取到广告id配置");
            return;
        }
        String adId = HwAdPresent.openAd.get(adKey);
        if (Kits.Empty.check(adId)) {
            callLoadOpenAdFailed("服务端未配置该广告id");
            return;
        }

        // The timeout is only armed when a view already exists from an earlier load, so a first
        // load has no timeout.
        if (splashView != null) {
            if (isPreload) {
                if (loadTimer != null) {
                    loadTimer.cancel();
                }
                loadTimer = new Timer();
                loadTimeoutTask = new TimerTask() {
                    public void run() {
                        callLoadOpenAdFailed("Time Out");
                    }
                };
                // outTime is in seconds, so 5 becomes a 5000 ms delay; a negative value makes
                // Timer.schedule throw IllegalArgumentException.
                loadTimer.schedule(loadTimeoutTask, outTime * 1000);
            }
            // Cache hit means the same ad id is loaded and not yet consumed: a preload reports
            // success again, while a normal call consumes the ad and clears the cache.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
                if (isPreload) {
                    callLoadOpenAdSuccess();
                } else {
                    showAd();
                    resetLocalAd();
                }
                return;
            }
        }
        // Cache miss or no view: the cached id is cleared before a new SplashView replaces the old
        // one below.
        resetLocalAd();

        DataCenterReportPresent.eventAdReport("ad_load", "HwAds", "OpenAd", adPlace, adId, "load_ad");

        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                LogTool.d("OpenAd---onAdLoaded");
                mAdId = adId;
                m_AdId = adId;
                adExt = jsonstr;
                adIsPreload = true;
                callLoadOpenAdSuccess();
                // A non-preload request consumes the ad right after it loads, so the cache is
                // cleared again at once.
                if (!isPreload) {
                    showAd();
                    resetLocalAd();
                }
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                LogTool.d("OpenAd---onAdFailedToLoad="+errorCode);
                callLoadOpenAdFailed(errorCode + "");
            }

            @Override
            public final void onAdDismissed() {
                super.onAdDismissed();
                LogTool.d("OpenAd---onAdDismissed");
            }
        };

        splashView = new SplashView(AwInSDK.mActivity);
        int orientation = getScreenOrientation();
        splashView.load(adId, orientation, adParam, listener);
    }

    /**
     * Leaves splashView in place, so the next loadAd still takes the view-exists branch but misses
     * the cache because mAdId is empty.
     */
    private static void resetLocalAd() {
        LogTool.d("OpenAd---resetLocalAd");
        mAdId = "";
        adIsPreload = false;
    }

    //展示广告
    private static void showAd() {
        // The show event is reported before the loaded check, so it is sent even when the method
        // returns early.
        DataCenterReportPresent.eventAdReport("ad_show", "HwAds", "OpenAd", ad_place, mAdId, "show_ad");
        if (splashView == null || !splashView.isLoaded()) {
            LogTool.d("Ad did not load");
            return;
        }
    }

}
