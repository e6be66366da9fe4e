/*
 * Loads and shows AppLovin MAX rewarded ads for a scene, and forwards each ad event to
 * AwInSDK.rewardedAdListener and to reports. loadAd runs the same init, scene and unit-id checks
 * as the app-open flow. It then reuses a kept loaded ad for the same unit id, or gets a
 * MaxRewardedAd instance and sets its listener. All state is static and shared: the ad reference,
 * the kept id and loaded flag, and the place, platform, extra data, revenue and revenue ad used by
 * reports, plus the preload timer. resetLocalAd also drops the ad reference, so after an ad is
 * shown the next loadAd starts a fresh load.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.overseas.sdk.m.DebugLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RewardedAdPresent {

    //场景id
    public static String ad_place;

    //广告位id
    public static String m_AdId;

    //广告来源平台
    public static String ad_Platform;
    /**
     * Set only in onAdLoaded. Together with mAdId it lets a later loadAd reuse the loaded ad.
     */
    private static boolean adIsPreload = false;
    /**
     * Read by the load, success, start and load-failure reports, while the display-failure, click,
     * close and reward reports read m_AdId.
     */
    private static String mAdId;
    /**
     * Revenue read from maxAd in the revenue callback and sent with the reward report.
     */
    private static Double ad_Revenue;
    /**
     * The last ad passed to the revenue callback. resetLocalAd clears it, so callRewardVerify
     * reports only the revenue of the ad being shown.
     */
    private static MaxAd maxAd;
    /**
     * Obtained from MaxRewardedAd.getInstance; resetLocalAd and onDestroy set this reference to
     * null.
     */
    private static MaxRewardedAd rewardedAd;
    public static boolean isReward = false;

    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask = null;
    /**
     * Extra data of the load that succeeded, sent as ad_data in the close, click and reward
     * reports.
     */
    private static String adExt;

    private static final HashMap<String, Boolean> map = new HashMap<>();

    /**
     * 加载激励广告
     *
     * @param sceneId 场景Id : 在服务端上配置，SDK通过场景Id，可以在服务端获取到应该投放的广告
     * @param timeout  加载超时设置
     */
    public  static void loadAd(final String sceneId, String place, final boolean isPreLoad, int timeout, String adExt) {
        // Stores the place argument, not the sceneId parameter. The parameter is only the lookup
        // key for the unit id, and every report reads this field.
        RewardedAdPresent.ad_place = place;
        // Each failed check reports through callLoadFailed and returns before any timer or ad is
        // set up.
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadFailed("\u5e7f\u544aSDK\u672a\u521d\u59cb\u5316\u6210\u529f");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("\u573a\u666fid\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        LogTool.d("rewardedAd---" +ApplovinPresent.rewardedAd);
        if (Kits.Empty.check(ApplovinPresent.rewardedAd)) {
            callLoadFailed("\u672a\u83b7\u53d6\u5230\u5e7f\u544aid\u914d\u7f6e");
            return;
        }
        // The scene id only selects the unit id from ApplovinPresent.rewardedAd; an empty result
        // is rejected just below.
        String adUnitId = ApplovinPresent.rewardedAd.get(sceneId);
        if (Kits.Empty.check(adUnitId)) {
            callLoadFailed("\u670d\u52a1\u7aef\u672a\u914d\u7f6e\u8be5\u5e7f\u544aid");
            return;
        }
        // The preload timer starts only when an ad object already exists. A first call, or one
        // made after an ad was shown and reset, gets no Time Out report.
        if (rewardedAd != null) {
            // With isPreLoad, "Time Out" is reported after timeout seconds (5 gives 5000 ms); the
            // timer of an earlier call is cancelled. A negative or overflowing product makes
            // Timer.schedule throw IllegalArgumentException.
            if (isPreLoad) {
                if (loadTimer != null) {
                    loadTimer.cancel();
                }
                loadTimer = new Timer();
                loadTimeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, so the listener receives this failure
                        // off the main thread.
                        callLoadFailed("Time Out");
                    }
                };
                loadTimer.schedule(loadTimeoutTask, timeout * 1000);
            }
            // Reuse needs the kept id to match this scene's unit id and the loaded flag to be set.
            // Otherwise the code falls through to a fresh load, even if a preload timer was just
            // started.
            if (!Kits.Empty.check(mAdId)
                    && mAdId.equals(adUnitId)
                    && adIsPreload) {
                // isPreLoad only reports the kept ad as loaded. Otherwise it is shown now and
                // all local state, including the object, is cleared.
                if (isPreLoad) {
                    callLoadSuccess();
                    return;
                } else {
                    showAd();
                    resetLocalAd();
                    return;
                }
            }
        }
        // Drops the old reference and the kept marks before a new instance is fetched for this
        // unit id.
        resetLocalAd();
        // The requested id stays for the load and load failure reports.
        mAdId = adUnitId;
        DataCenterReportPresent.eventAdReport("ad_load","AppLovin MAX","RewardedAd",RewardedAdPresent.ad_place,mAdId,"load_ad");
        // getInstance takes the application context of AwInSDK.mActivity, which must be set before
        // loadAd runs.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, AwInSDK.mActivity.getApplicationContext());
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LogTool.d("onAdReady=" + ad.getNetworkName());
                ad_Platform = ad.getNetworkName();
                mAdId = adUnitId;
                m_AdId = adUnitId;
                adIsPreload = true;
                RewardedAdPresent.adExt = adExt;
                // Cancels any pending preload timer before the listener is told the ad loaded.
                callLoadSuccess();
                // Without isPreLoad the ad is shown as soon as it loads, after the loaded
                // callback, and then local state is cleared.
                if (!isPreLoad) {
                    showAd();
                    resetLocalAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogTool.d("\u5e7f\u544a\u5c55\u793a");
                callVideoStart();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogTool.d("\u5e7f\u544a\u9690\u85cf");
                callVideoClose();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogTool.d("\u70b9\u51fb\u5e7f\u544a");
                callAdClick();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                String errorMsg = maxError.toString();
                LogTool.d("\u5e7f\u544a\u5931\u8d25onAdFailed: " + FastJsonUtils.toJson(maxError));
                // The failure is reported first, then local state and the ad reference are
                // cleared, so the next loadAd starts over.
                callLoadFailed(errorMsg);
                resetLocalAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                callAdDisplayFailed(maxError);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                LogTool.d("onUserRewarded");
                // Completion is reported before verification. Verification sends the record with
                // revenue and then passes the stored revenue ad to ChannelReportPresent.
                callVideoCompleted();
                callRewardVerify();
                ChannelReportPresent.adReport();
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Returns false once resetLocalAd or onDestroy has dropped the reference. That happens right
     * after a non-preload ad is shown.
     */
    public static boolean isReadyAD() {
        if (rewardedAd == null) {
            LogTool.d("rewardedAd.isReadyAD---\uff1a" + "null");
            return false;
        }
        LogTool.d("rewardedAd.isReadyAD---\uff1a" + rewardedAd.isReady());
        return rewardedAd.isReady();
    }

    /**
     * Callbacks already set on the ad keep running their listener code, which reads only the
     * static fields here.
     */
    private static void resetLocalAd() {
        rewardedAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.0;
        maxAd = null;
    }

    /**
     * Sends the ad_show report before the readiness check, so the report goes out even when
     * nothing is shown. Callers run resetLocalAd right after this returns.
     */
    private static void showAd() {
        DataCenterReportPresent.eventAdReport("ad_show","AppLovin MAX","RewardedAd",ad_place,mAdId,"show_ad");
        if (rewardedAd.isReady()) {
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // Keeps the ad so callRewardVerify can forward it; ad_Revenue is read from
                    // that same stored ad.
                    RewardedAdPresent.maxAd = ad;
                    ad_Revenue = maxAd.getRevenue();
                }
            });
            rewardedAd.showAd(ad_place);
        }
    }

    /**
     * Destroys the ad and drops the reference, so isReadyAD returns false until the next loadAd.
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("AppLovinSdk--onDestroy");
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /* 回调 */
    private static void callLoadFailed(String error) {
        // Cancels and drops the timer and its task, so a pending timeout cannot report a second
        // failure.
        DebugLog.log("callLoadFailed:", error);
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        loadTimer = null;
        loadTimeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(error);
        }
        DataCenterReportPresent.eventAdReport("ad_load_failed", "AppLovin MAX", "RewardedAd", ad_place, mAdId, error);
    }

    /**
     * Cancels the timer but keeps the references; a later preload call cancels it again before
     * replacing it.
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess");
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "AppLovin MAX", "RewardedAd", ad_place, mAdId, "load_success");
    }

    private static void callVideoStart() {
        LogTool.d("callVideoStart");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
        DataCenterReportPresent.eventAdReport("ad_show_success", "AppLovin MAX", "RewardedAd", ad_place, mAdId, "show_ad_success");
    }

    private static void callVideoCompleted() {
        LogTool.d("callVideoCompleted");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedCompleted();
        }
    }

    private static void callVideoClose() {
        LogTool.d("callVideoClose");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }
        // Close and click send id, place, platform and extra data without status or revenue. Saved
        // game data is added only when present.
        AdReportData adReport = new AdReportData();
        adReport.ad_place = ad_place;
        adReport.ad_id = m_AdId;
        adReport.ad_type = "0";
        adReport.action_type = "close";
        adReport.ad_platform = ad_Platform;
        adReport.advertiser = "Max";
        adReport.ad_data = RewardedAdPresent.adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReport.server_id = SPUtils.getGameReportData().serverId;
            adReport.role_id = SPUtils.getGameReportData().roleId;
            adReport.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReport);
    }

    private static void callRewardVerify() {
        LogTool.d("callRewardVerify");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }
        // Only this reward record carries status 1 and the stored revenue, so revenue is reported
        // only for ads that granted a reward.
        AdReportData adReport = new AdReportData();
        adReport.ad_place = ad_place;
        adReport.ad_id = m_AdId;
        adReport.status = 1;
        adReport.ad_type = "0";
        adReport.action_type = "show";
        adReport.ad_platform = ad_Platform;
        adReport.advertiser = "Max";
        adReport.ad_data = adExt;
        adReport.revenue = ad_Revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReport.server_id = SPUtils.getGameReportData().serverId;
            adReport.role_id = SPUtils.getGameReportData().roleId;
            adReport.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReport);
        // Forwarding is skipped when no revenue callback has arrived since the last reset.
        if(maxAd == null){
            return;
        }
        ChannelReportPresent.MaxAdRevenue(maxAd);
    }

    private static void callAdClick() {
        LogTool.d("callAdClick");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }
        AdReportData adReport = new AdReportData();
        adReport.ad_place = ad_place;
        adReport.ad_id = m_AdId;
        adReport.ad_type = "0";
        adReport.action_type = "click";
        adReport.ad_platform = ad_Platform;
        adReport.advertiser = "Max";
        adReport.ad_data = RewardedAdPresent.adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReport.server_id = SPUtils.getGameReportData().serverId;
            adReport.role_id = SPUtils.getGameReportData().roleId;
            adReport.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReport);
    }

    private static void callAdDisplayFailed(MaxError error) {
        if (AwInSDK.rewardedAdListener != null) {
            // The listener gets the code and message joined by a colon; for example, code 5 with
            // message "x" gives "5:x".
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(error.getCode() + ":" + error.getMessage());
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "AppLovin MAX", "RewardedAd", ad_place, m_AdId, error.toString());
    }
}
