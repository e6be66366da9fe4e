/*
 * Runs the Google Mobile Ads rewarded-video flow from static state. init checks that the MobileAds
 * class is present and starts the SDK. loadAd maps a placement key to an ad unit id through
 * Constants.CONFIG_AD_IDS, then either reuses a cached RewardedAd or loads a new one, and shows it
 * at once when no caching is asked for. Outcomes go to AwInSDK.awAdListener, and show, click and
 * close also go to HttpClient.adReport. All methods share the static fields, so init must run
 * before loadAd, and resetLocalAd drops the cached ad after a show or a failure.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告呈现
 */
public class AdPresent {


    /**
     * Set by init only when the MobileAds class is found; loadAd and showAd report a load failure
     * and stop while it is false.
     */
    private static boolean AD_INIT_FLAG;
    /**
     * Together with mAdId and adIsPreload this forms the one-slot cache that loadAd checks before
     * requesting a new ad.
     */
    private static RewardedAd mRewardedAd;
    /**
     * Unit id that mRewardedAd was loaded for, compared with the requested id to decide whether
     * the cached ad can be reused; reset to "" by resetLocalAd.
     */
    private static String mAdId;
    private final static HashMap<String, Boolean> map = new HashMap<>();

    /**
     * 定时器，检查加载广告是否超时
     */
    private static Timer loadTimer;
    /**
     * 定时器任务，检查加载广告是否超时
     */
    private static TimerTask loadTimeoutTask = null;


    /**
     * Last loaded unit id, used by the report methods; resetLocalAd does not clear it, so reports
     * that fire after the cache is cleared (as happens when showAd is followed at once by
     * resetLocalAd) still carry the id.
     */
    public static String m_AdId;
    //广告位置
    public static String ad_place;
    //广告平台
    public static String ad_Platform;
    /**
     * Becomes true when the user earns the reward and decides the status of the close report;
     * cleared by each successful load and by resetLocalAd.
     */
    public static boolean isReward = false;
    /**
     * True only between a successful load and the next resetLocalAd; a cached ad is reused only
     * while it is set.
     */
    private static boolean adIsPreload;

    private static void callInitFailed(final String msg) {
        LogTool.e("callInitFailed:", msg);
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.initFailed(msg);
        }
    }

    private static void callInitSuccess() {
        LogTool.d("callInitSuccess");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.initSuccess();
        }
    }

    /**
     * Cancels and drops the timeout timer before notifying, so a pending timeout cannot report a
     * second failure for the same request; the timeout task also ends up here and cancels its own
     * timer.
     */
    private static void callLoadFailed(final String msg) {
        LogTool.e("callLoadFailed:", msg);
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        loadTimer = null;
        loadTimeoutTask = null;
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadFailed(msg);
        }
    }


    /**
     * Clears the reward flag and the timeout timer in the same way as callLoadFailed, so a load
     * that finishes in time stops the timeout from firing.
     */
    private static void callLoadSuccess() {
        isReward = false;
        LogTool.d("callLoadSuccess");
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        loadTimer = null;
        loadTimeoutTask = null;
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadSuccess();
        }
    }

    private static void callVideoStart() {
        LogTool.d("callVideoStart");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoStart();
        }
    }

    private static void callVideoCompleted() {
        LogTool.d("callVideoCompleted");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoCompleted();
        }
    }

    private static void callRewardVerify() {
        LogTool.d("callRewardVerify");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onRewardVerify();
        }
    }


    /**
     * When the library is missing it returns without any listener callback; otherwise initSuccess
     * arrives later, from the MobileAds completion listener.
     */
    public static void init() {
        boolean isImport = Kits.isLibraryImported("com.google.android.gms.ads.MobileAds");
        LogTool.d("Admob--isImport--" + isImport);
        if (isImport) {
            AD_INIT_FLAG = true;
        } else {
            AD_INIT_FLAG = false;
            LogTool.d("未导入Admob依赖库");
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(AwInSDK.mActivity, initializationStatus -> {
            LogTool.d("MobileAds初始化成功");
            LogTool.d("s" + MobileAds.getInitializationStatus());
            callInitSuccess();
        });
    }

    /**
     * Checks run in order (initialised, non-empty position, id config present, id configured for
     * the position), and the first that fails reports loadFailed with its message. timeout is in
     * seconds.
     */
    public static void loadAd(String ad_position, boolean adcache, int timeout) {
        if (!AD_INIT_FLAG) {
            callLoadFailed("调用失败，admob未初始化，或未导入admob依赖库");
            return;
        }
        if (Kits.Empty.check(ad_position)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        final String adId = Constants.CONFIG_AD_IDS.get(ad_position);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }
        // The timeout timer is armed whenever adcache is true, with or without a cached ad; it
        // replaces the timer of an earlier call.
        //加载超时检测
        if (adcache) {
            if (loadTimer != null) {
                loadTimer.cancel();
            }
            loadTimer = new Timer();
            loadTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    callLoadFailed("Time Out");
                }
            };
            // The delay is in milliseconds: timeout 5 gives 5000 ms, after which loadFailed("Time
            // Out") is reported unless a success or failure cancelled the task first.
            loadTimer.schedule(loadTimeoutTask, 1000 * timeout);
        }
        if (mRewardedAd != null) {
            // The cached ad is kept only when its non-empty id equals the requested id and it came
            // from a completed load; for example, an ad cached for id A is dropped when a position
            // maps to id B, and a fresh load follows.
            if (Kits.Empty.check(mAdId) || !mAdId.equals(adId) || !adIsPreload) {
                resetLocalAd();
            } else {
                //判断此次是预加载，还是直接显示
                if (adcache) {
                    // Preload request with a matching cached ad: success is reported with no
                    // network request and the cache stays for a later show.
                    callLoadSuccess();
                    return;
                } else {
                    //本地已加载此id，直接播放
                    showAd();
                    // showAd has already handed the stored ad to show, so clearing the slot here
                    // only keeps a later loadAd from reusing an ad that is on screen.
                    resetLocalAd();
                    return;
                }
            }


        } else {
            resetLocalAd();
        }

        LogTool.d("准备加载广告 : " + adId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(AwInSDK.mActivity);

        // Both callbacks arrive asynchronously; a failure clears any cached ad and forwards the
        // error text to loadFailed.
        RewardedAd.load(AwInSDK.mActivity, adId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        String msg = loadAdError.toString();
                        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(loadAdError));
                        resetLocalAd();
                        callLoadFailed(msg);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // Stored before listenForRevenue and showAd, because showAd reads the static
                        // field, not the parameter.
                        mRewardedAd = rewardedAd;
                        LogTool.d("onAdReady");
                        LogTool.d("adapter class name: " + mRewardedAd.getResponseInfo().getMediationAdapterClassName());
                        mAdId = adId;
                        m_AdId = adId;
                        adIsPreload = true;
                        // The platform is the text after the last dot of the adapter class name:
                        // "a.b.FooAdapter" gives "FooAdapter", and a name without a dot is kept
                        // whole because lastIndexOf returns -1. A null name falls back to "AdMob".
                        String adapterClassName = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                        if (adapterClassName != null) {
                            int i = adapterClassName.lastIndexOf(".");
                            try {
                                ad_Platform = adapterClassName.substring(i + 1);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            ad_Platform = "AdMob";
                        }
                        // The revenue listener is attached before any show, so paid events from
                        // this ad are forwarded.
                        listenForRevenue(rewardedAd);
                        callLoadSuccess();
                        // Direct-show request: loadSuccess is still reported first, then the ad is
                        // shown and the slot cleared.
                        if (!adcache) {
                            //直接展示
                            showAd();
                            resetLocalAd();
                        }

                    }
                });

    }


    private static void listenForRevenue(RewardedAd rewardedAd) {
        // Each paid event is forwarded with the response info of the adapter that served the ad.
        rewardedAd.setOnPaidEventListener(adValue -> ChannelReportPresent.AdmobAdRevenue(rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo(), adValue));
    }


    /**
     * Both the content callback and show use the stored mRewardedAd, not a parameter. With no ad
     * stored it only logs and no listener method is called.
     */
    private static void showAd() {
        if (!AD_INIT_FLAG) {
            callLoadFailed("调用失败，admob未初始化，或未导入admob依赖库");
            return;
        }
        if (mRewardedAd != null) {

            // Show start notifies the listener and reports "show"; a show failure clears the cache
            // and reports loadFailed; dismissal reports "closed" then clears the cache; a click
            // notifies the listener and reports "click".
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    LogTool.d("onAdVideoStart");
                    callVideoStart();
                    reportAdShow();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogTool.d("广告播放失败");
                    resetLocalAd();
                    callLoadFailed("播放失败");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogTool.d("广告被撤销");
                    reportVideoClose();
                    resetLocalAd();
                }

                @Override
                public void onAdImpression() {
                    LogTool.d("Ad recorded an impression.");
                }

                @Override
                public void onAdClicked() {
                    LogTool.d("点击广告");
                    reportAdClick();
                }
            });

            mRewardedAd.show(AwInSDK.mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogTool.d("onUserRewarded");
                    // Set before the listener calls so that the close report sent on dismissal
                    // carries status 1 for this show.
                    isReward = true;
                    ChannelReportPresent.adReport();
                    callVideoCompleted();
                    callRewardVerify();
                }

            });
        } else {
            LogTool.d("广告未加载");
        }
    }

    /**
     * Empties the cache slot and the reward flag; m_AdId, ad_place and ad_Platform are kept for
     * the reports.
     */
    private static void resetLocalAd() {
        mRewardedAd = null;
        mAdId = "";
        adIsPreload = false;
        isReward = false;
    }


    /**
     * Each of the three reports sends ad_type "0" with the last loaded id, the placement and the
     * platform, and differs in action_type.
     */
    private static void reportAdShow() {
        LogTool.d("reportAdShow");
        AdReportData adReportData = new AdReportData();
        adReportData.ad_id = m_AdId;
        adReportData.ad_place = ad_place;
        adReportData.ad_type = "0";
        adReportData.ad_platform = ad_Platform;
        adReportData.action_type = "show";
        HttpClient.adReport(adReportData);
    }

    private static void reportAdClick() {
        LogTool.d("callAdClick");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onAdClick();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_id = m_AdId;
        adReportData.ad_place = ad_place;
        adReportData.ad_type = "0";
        adReportData.ad_platform = ad_Platform;
        adReportData.action_type = "click";
        HttpClient.adReport(adReportData);
    }

    private static void reportVideoClose() {
        LogTool.d("callVideoClose");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoClosed();
        }
        AdReportData adReportData = new AdReportData();
        // Status 1 means the reward was earned before the close, 0 means it was not.
        if (isReward) {
            adReportData.status = 1;
        } else {
            adReportData.status = 0;
        }
        adReportData.ad_id = m_AdId;
        adReportData.ad_place = ad_place;
        adReportData.ad_type = "0";
        adReportData.ad_platform = ad_Platform;
        adReportData.action_type = "closed";
        HttpClient.adReport(adReportData);
    }

}
