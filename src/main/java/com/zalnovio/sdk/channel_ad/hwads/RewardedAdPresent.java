/*
 * Loads and shows HMS Ads rewarded video ads and forwards each stage to
 * AwInSDK.rewardedAdListener. Along the way it sends data-center events and posts reward and close
 * reports through HttpClient.adReport. loadAd maps a scene key to an ad id through
 * HwAdPresent.rewardedAd, then reuses a matching preloaded RewardAd or creates and loads a new
 * one. showAd attaches a status listener whose callbacks drive the opened, failed, rewarded and
 * closed reports. All state, including the current RewardAd, cached id, scene name and extra JSON,
 * lives in static fields shared across calls.
 */
package com.zalnovio.sdk.channel_ad.hwads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.overseas.sdk.m.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class RewardedAdPresent{

    //记录当前活动的广告平台标记
    public static String ad_Platform = "huaweiads";
    //记录当前活动的广告场景名
    public static String ad_place = null;

    //激励视频广告加载所必须的参数
    public static RewardAd mRewardAd = null;
    /**
     * Id of the loaded, unconsumed ad; it is empty after resetLocalAd, and a cache hit in loadAd
     * needs it to equal the requested id.
     */
    private static String mAdId;
    /**
     * Public id of the last loaded ad; resetLocalAd does not clear it, so the reward and close
     * reports still carry it after the ad is consumed.
     */
    public static String m_AdId = null;
    /**
     * Caller-supplied JSON from loadAd, stored when a load succeeds and sent as ad_data in the
     * reward and close reports.
     */
    private static String adExt;
    private static boolean adIsPreload = false;

    private static Timer loadTimer = null;
    private static TimerTask loadTimeoutTask = null;
    public static boolean isReward = false;

    /**
     * 是否已加载完成
     */
    public static boolean isReadyAD() {
        // Goes false after resetLocalAd, because that nulls the instance.
        return mRewardAd != null && mRewardAd.isLoaded();
    }

    //-------------------------------------------激励视频广告-----------------------------------------
    private static void callRewardAdRewarded(Reward reward) {
        // The reward object is not read here; the report records a completed show with status 1
        // and ad_type "0" after the listener is told the reward is verified.
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.status = 1;
        adReportData.ad_type = "0";
        adReportData.action_type = "show";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }

    private static void callRewardAdClosed() {
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }
        // Unlike the reward report, the close report sets no status.
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "0";
        adReportData.action_type = "close";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }

    private static void callRewardAdOpened() {
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
        DataCenterReportPresent.eventAdReport("ad_show_success", "HwAds", "RewardedAd", ad_place, mAdId, "show_ad_success");
    }

    private static void callRewardAdFailedToShow(String msg) {
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(msg);
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "HwAds", "RewardedAd", ad_place, mAdId, msg);
    }

    //    加载激励视频
    public static void loadAd(String adKey, String adPlace, boolean isPreload, int outTime, String jsonstr) {
        // The scene name is stored before validation, so failure events already carry it.
        ad_place = adPlace;
        if (HwAdPresent.AD_INIT_FAILED) {
            callLoadFailed("广告平台未初始化成功");
            return;
        }
        if (Kits.Empty.check(adKey)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(HwAdPresent.rewardedAd)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        String adId = HwAdPresent.rewardedAd.get(adKey);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }

        // The timeout is only armed when a RewardAd already exists; after a reset or on a first
        // call the instance is null and no timeout is set.
        if (mRewardAd != null) {
            if (isPreload) {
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
                // outTime is in seconds, so 10 gives 10000 ms; when it elapses,
                // callLoadFailed("Time Out") runs on the Timer thread.
                loadTimer.schedule(loadTimeoutTask, outTime * 1000);
            }
            // Cache hit means the same id is loaded and unconsumed: a normal call shows it and
            // then clears the cache, which also nulls mRewardAd, while a preload reports success
            // again.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
                if (!isPreload) {
                    showAd();
                    resetLocalAd();
                } else {
                    callLoadSuccess();
                }
                return;
            }
        }
        // Cache miss: the old instance and id are dropped before a new RewardAd is created for
        // adId.
        resetLocalAd();
        DebugLog.log("准备加载广告 : ", adId);


        // mAdId was just cleared, so this event carries an empty id.
        DataCenterReportPresent.eventAdReport("ad_load", "HwAds", "RewardedAd", ad_place, mAdId, "load_ad");

        mRewardAd = new RewardAd(AwInSDK.mActivity, adId);

        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public final void onRewardedLoaded() {
                super.onRewardedLoaded();
                LogTool.d("onRewardedLoaded");
                mAdId = adId;
                m_AdId = adId;
                adExt = jsonstr;
                adIsPreload = true;

                // A fresh load never shows the ad, even when isPreload is false; showing then
                // takes a separate showAd call.
                callLoadSuccess();
            }

            @Override
            public final void onRewardAdFailedToLoad(int errorCode) {
                super.onRewardAdFailedToLoad(errorCode);
                LogTool.d("广告失败onAdFailed: " + errorCode);
                // Clearing first drops the failed instance, so the next loadAd creates a new one.
                resetLocalAd();
                callLoadFailed(errorCode + "");
            }
        };

        mRewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    private static void callLoadSuccess() {
        LogTool.d("广告加载成功");
        // Only the timer is cancelled here; loadTimeoutTask stays referenced until a failure or
        // the next preload replaces it.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "HwAds", "RewardedAd", ad_place, mAdId, "load_success");
    }

    private static void callLoadFailed(String msg) {
        DebugLog.log("广告加载失败 : ", msg);
        // Cancelling and nulling both lets a later preload start a fresh timer; the timeout task
        // itself also lands here, on the Timer thread.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        loadTimer = null;
        loadTimeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(msg);
        }
        DataCenterReportPresent.eventAdReport("ad_load_failed", "HwAds", "RewardedAd", ad_place, mAdId, msg);
    }

    private static void resetLocalAd() {
        // Nulling the instance makes isReadyAD false and sends the next loadAd down the new-load
        // path.
        mRewardAd = null;
        mAdId = "";
        adIsPreload = false;
    }

    //    展示广告
    public static void showAd() {
        // The show event is sent before the loaded check, so it is reported even when nothing is
        // shown.
        DataCenterReportPresent.eventAdReport("ad_show", "HwAds", "RewardedAd", ad_place, mAdId, "show_ad");
        if (mRewardAd != null && mRewardAd.isLoaded()) {
            // The bidding info is serialized to JSON only for the log.
            LogTool.d("biddingInfo===" + FastJsonUtils.toJson(mRewardAd.getBiddingInfo()));
            RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
                @Override
                public final void onRewardAdClosed() {
                    super.onRewardAdClosed();
                    LogTool.d("广告关闭");
                    callRewardAdClosed();
                }

                @Override
                public final void onRewardAdFailedToShow(int errorCode) {
                    super.onRewardAdFailedToShow(errorCode);
                    LogTool.d("广告展示失败 : " + errorCode);
                    callRewardAdFailedToShow(errorCode + "");
                }

                @Override
                public final void onRewardAdOpened() {
                    super.onRewardAdOpened();
                    LogTool.d("广告展示成功");
                    callRewardAdOpened();
                }

                @Override
                public final void onRewarded(Reward reward) {
                    super.onRewarded(reward);
                    LogTool.d("广告奖励 : " + reward.getName() + " " + reward.getAmount());
                    callRewardAdRewarded(reward);
                }
            };

            // The listener's report methods read the static ad_place, m_AdId and adExt, none of
            // which resetLocalAd clears, so reports after a cache-hit show still carry the shown
            // ad's data.
            mRewardAd.show(AwInSDK.mActivity, rewardAdStatusListener);

            LogTool.d("广告展示");
        } else {
            // No listener callback is made on this path, so the caller is not told that nothing
            // was shown.
            LogTool.d("广告未加载");
        }
    }
}
