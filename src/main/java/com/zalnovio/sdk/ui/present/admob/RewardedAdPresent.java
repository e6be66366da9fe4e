/*
 * Loads and shows one AdMob rewarded ad using state held in static fields shared by the whole
 * class. loadAd checks the SDK init flag and the scene-to-unit map, then either reuses the ad it
 * already holds or requests a new one; once loaded, it reports readiness for a preload or shows
 * the ad at once. Show-time callbacks pass start, click, reward, close and display failure to the
 * app listener in AwInSDK and send reports through DataCenterReportPresent, HttpClient and
 * ChannelReportPresent. Paid events store revenue that the reward report reads later, and
 * resetLocalAd clears the held ad between load cycles.
 */
package com.zalnovio.sdk.ui.present.admob;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.overseas.sdk.m.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class RewardedAdPresent {

    /**
     * Unit id of the ad being loaded or held; resetLocalAd sets it to "", so it is only meaningful
     * during a load cycle.
     */
    private static String mAdId;
    private static Double ad_Revenue;
    private static RewardedAd mRewardedAd; // 实例化RewardAd对象
    public static boolean isReward;//是否正常播放完 视频
    /**
     * Unit id of the last successfully loaded ad; resetLocalAd leaves it alone, so show, click,
     * close and reward reports still carry it after the held ad is cleared.
     */
    public static String m_AdId;
    public static String ad_place;//广告位
    public static String ad_Platform;//广告平台
    private static String adExt;
    private static AdapterResponseInfo loadedAdapterResponseInfo;
    private static AdValue adValue;
    /**
     * True only between onAdLoaded and the next resetLocalAd; isReadyAD and the reuse check in
     * loadAd both depend on it.
     */
    private static boolean adIsPreload;
    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask;

    /**
     * Needs both a held ad and the ready flag, because resetLocalAd clears the flag before a new
     * request while the callback may not have arrived yet.
     */
    public static boolean isReadyAD() {
        if (mRewardedAd == null) {
            LogTool.d("rewardedAd.isReadyAD---：null");
            return false;
        } else {
            LogTool.d("rewardedAd.isReadyAD---：" + adIsPreload);
            return adIsPreload;
        }
    }

    /**
     * Each guard below reports through callLoadFailed and returns. ad_place is set first, so even
     * these early failures are reported with the caller's place.
     */
    public static void loadAd(String sceneId, String place, boolean isPreLoad, int timeOut, String adData) {
        ad_place = place;
        if (!AdmobPresent.AD_INIT_FLAG) {
            callLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(AdmobPresent.rewardedAd)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        // Maps the caller's scene to a unit id; a scene missing from the map gives an empty id and
        // fails here.
        String adId = AdmobPresent.rewardedAd.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }

        if (mRewardedAd != null) {//已有广告准备
            if (isPreLoad) {
                // A load success or failure cancels this timer. When it fires, it reports
                // "Time Out" through the failure path.
                loadTimer = new Timer();
                loadTimeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        callLoadFailed("Time Out");
                    }
                };
                // timeOut is in seconds; for example, 5 schedules the failure 5000 ms later, on
                // the Timer's own thread rather than the caller's.
                loadTimer.schedule(loadTimeoutTask, timeOut * 1000);
            }

            if (!Kits.Empty.check(mAdId)) {//存在广告加载状态
                // An ad is reused only if it was loaded for the same unit and is still flagged
                // ready; a different unit falls through and a fresh request replaces the held ad.
                if (mAdId.equals(adId) && adIsPreload) {//相同广告恢复加载状态
                    if (isPreLoad) {
                        callLoadSuccess();
                    } else {
                        showAd();
                        // Clearing after show lets the next loadAd issue a new request. The show
                        // callbacks read m_AdId, ad_place, ad_Platform and adExt, which the reset
                        // does not touch.
                        resetLocalAd();
                    }
                    return;
                }
            }
        }

        // Clears any held ad and the ready flag before the new request, so isReadyAD returns false
        // until onAdLoaded runs; the requested id stays for the load failure reports.
        resetLocalAd();
        mAdId = adId;

        DebugLog.log("准备加载广告 : ", adId);
        DataCenterReportPresent.eventAdReport("ad_load", "admob", "RewardedAd", ad_place, adId, "load_ad");
        AdRequest adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(AwInSDK.mActivity);
        RewardedAd.load(AwInSDK.mActivity, adId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                mRewardedAd = ad;
                LogTool.d("onAdReady");
                LogTool.d("adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName());

                // Both ids are stored here: mAdId for the current cycle and m_AdId for reports
                // sent after the cycle's state is cleared.
                mAdId = adId;
                m_AdId = adId;
                adExt = adData;
                adIsPreload = true;
                String mAdapterClassName = ad.getResponseInfo().getMediationAdapterClassName();
                if (mAdapterClassName != null) {
                    try {
                        // Keeps the text after the last dot of the adapter class name, so
                        // "a.b.FooAdapter" gives "FooAdapter"; a name with no dot gives
                        // lastIndexOf -1, so the whole name is kept.
                        ad_Platform = mAdapterClassName.substring(mAdapterClassName.lastIndexOf(".") + 1);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    ad_Platform = "AdMob";
                }

                callLoadSuccess();
                // With no preload, the success callback fires first and the ad is then shown and
                // released right away, matching the reuse path above.
                if (!isPreLoad) {
                    showAd();
                    resetLocalAd();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String errorMsg = loadAdError.toString();
                LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(loadAdError));
                callLoadFailed(errorMsg);
                // The failure report is sent before the reset, so it still carries the requested
                // unit id.
                resetLocalAd();
            }
        });

    }

    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess");
        // Cancels a pending timeout so it cannot report a failure after this success.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "admob", "RewardedAd", ad_place, mAdId, "load_success");
    }

    private static void callLoadFailed(String errorMsg) {
        DebugLog.log("callLoadFailed:", errorMsg);
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        // Setting both to null makes the null checks here and in callLoadSuccess skip timers that
        // are already cancelled.
        loadTimer = null;
        loadTimeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(errorMsg);
        }
        DataCenterReportPresent.eventAdReport("ad_load_failed", "admob", "RewardedAd", ad_place, mAdId, errorMsg);
    }

    private static void showAd() {
        // Sent before the null check, so this event is reported even when no ad is held.
        DataCenterReportPresent.eventAdReport("ad_show", "admob", "RewardedAd", ad_place, mAdId, "show_ad");
        if (mRewardedAd != null) {
            // The paid listener is attached before show so revenue for this impression is
            // captured.
            listenForRevenue(mRewardedAd);
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // 处理广告被撤销
                    LogTool.d("广告被撤销");
                    callVideoClose();
                    //重置广告
                    resetLocalAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // 处理播放失败
                    LogTool.d("广告播放失败");
                    callAdDisplayFailed(adError);
                    //重置广告
                    resetLocalAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // 处理开始运行
                    LogTool.d("onAdVideoStart");
                    callVideoStart();
                }

                @Override
                public void onAdImpression() {
                    // 处理广告显示
                    LogTool.d("Ad recorded an impression.");
                }

                @Override
                public void onAdClicked() {
                    LogTool.d("点击广告");
                    callAdClick();
                }
            });
            // Fired when the user earns the reward: it marks the play as complete, then sends the
            // completion callback and the reward report in that order.
            mRewardedAd.show(AwInSDK.mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogTool.d("onUserRewarded");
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
     * 获取广告展示回调参数
     */
    private static void listenForRevenue(RewardedAd mRewardedAd) {
        mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // All three values come from the most recent paid event; resetLocalAd zeroes only
                // ad_Revenue, so the adapter info and AdValue stay from earlier shows.
                loadedAdapterResponseInfo = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                RewardedAdPresent.adValue = adValue;
                // Converts micros to currency units; for example, 2500000 micros gives 2.5.
                ad_Revenue = adValue.getValueMicros() / 1000000.0;
            }
        });
    }

    private static void callVideoCompleted() {
        LogTool.d("callVideoCompleted");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedCompleted();
        }
    }

    private static void callRewardVerify() {
        LogTool.d("callRewardVerify");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        // Carries status 1 and the revenue, which the close and click reports leave out; revenue
        // is whatever the last paid event stored, or 0 after a reset.
        adReportData.status = 1;
        adReportData.ad_type = "0";
        adReportData.action_type = "show";
        adReportData.ad_platform = ad_Platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = adExt;
        adReportData.revenue = ad_Revenue;
        // Server, role and level are added only when the stored game report data is present;
        // otherwise those fields stay unset.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReportData);
        // The channel revenue report needs both paid-event values, so it is skipped until a paid
        // event has arrived.
        if (loadedAdapterResponseInfo != null && adValue != null) {
            ChannelReportPresent.AdmobAdRevenue(loadedAdapterResponseInfo, adValue);
        }
    }

    private static void callVideoClose() {
        LogTool.d("callVideoClose");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "0";
        // Same shape as the reward report but with no status and no revenue.
        adReportData.action_type = "close";
        adReportData.ad_platform = ad_Platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReportData);
    }

    private static void callVideoStart() {
        LogTool.d("callVideoStart");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
        // Uses m_AdId because, on the show-right-after-load path, mAdId has already been cleared
        // by the time the ad starts.
        DataCenterReportPresent.eventAdReport("ad_show_success", "admob", "RewardedAd", ad_place, m_AdId, "show_ad_success");
    }

    private static void callAdClick() {
        LogTool.d("callAdClick");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "0";
        adReportData.action_type = "click";
        adReportData.ad_platform = ad_Platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReportData);
    }

    private static void callAdDisplayFailed(AdError adError) {
        if (AwInSDK.rewardedAdListener != null) {
            // The listener gets the code and message joined by a colon; for example, code 3 with
            // message "x" gives "3:x".
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(adError.getCode() + ":" + adError.getMessage());
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "admob", "RewardedAd", ad_place, m_AdId, adError.toString());
    }

    /**
     * Clears only the per-cycle state; m_AdId, ad_place, ad_Platform, adExt, isReward, the
     * paid-event values and the timers are left as they are.
     */
    private static void resetLocalAd() {
        mRewardedAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0d;
    }

    /**
     * Clears the local state only while an ad is held.
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("admobSdk--onDestroy");
        if (mRewardedAd != null) {
            resetLocalAd();
        }
    }
}
