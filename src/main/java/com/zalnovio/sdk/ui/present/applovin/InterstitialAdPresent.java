/*
 * Loads and shows AppLovin MAX interstitials for a scene, keeping one MaxInterstitialAd and its
 * state in static fields. loadAd validates the SDK flag and the scene's ad unit. It then either
 * reuses an ad already loaded for the same unit or drops it and requests a new one. With isPreLoad
 * the caller is only told about the load; otherwise the ad is shown as soon as it loads. When an
 * ad object already exists, a preload call also arms a Timer that reports a "Time Out" load
 * failure unless a load success cancels it first, and listener callbacks go to call* helpers that
 * notify AwInSDK.interstitialAdListener and send data-center events or HTTP ad reports.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdPresent {
    /**
     * 是否预加载
     */
    private static boolean adIsPreload;
    /**
     * 插屏广告id
     */
    private static String mAdId;
    public static String ad_place;
    public static String ad_Platform;
    /**
     * Not cleared by resetLocalAd, so click and close reports after a show still carry the unit
     * id.
     */
    public static String m_AdId;
    private static String adExt;
    public static boolean isReward;
    /**
     * Non-null from the request until resetLocalAd or onDestroy; loadAd treats a non-null ad as a
     * candidate for reuse.
     */
    private static MaxInterstitialAd interstitialAd;


    /**
     * Null until the first revenue callback or reset; the display report copies its current value.
     */
    private static Double ad_Revenue;

    /**
     * 预加载超时任务
     */
    private static Timer loadTimer;
    /**
     * Only the latest task is kept; cancelling its Timer is what stops it.
     */
    private static TimerTask loadTimeoutTask;

    /**
     * @param sceneId         场景id
     * @param place           广告位
     * @param isPreLoad       是否预加载
     * @param timeOut_seconds 预加载超时时间
     * @param ext             渠道上报信息
     */
    public static void loadAd(String sceneId, String place, boolean isPreLoad, int timeOut_seconds, String ext) {
        // Set before the checks, so even precondition failures report the requested place.
        ad_place = place;
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadInterstitialFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadInterstitialFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(ApplovinPresent.interstitialAd)) {
            callLoadInterstitialFailed("未获取到广告id配置");
            return;
        }
        String adUnitId = ApplovinPresent.interstitialAd.get(sceneId);
        if (Kits.Empty.check(adUnitId)) {
            callLoadInterstitialFailed("服务端未配置该广告id");
            return;
        }
        // An ad object already exists: it is reused only if it loaded the same unit, otherwise
        // execution falls through to a fresh load.
        if (interstitialAd != null) {
            if (isPreLoad) {
                if (loadTimer != null) {
                    loadTimer.cancel();
                }
                loadTimer = new Timer();
                loadTimeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        callLoadInterstitialFailed("Time Out");
                    }
                };
                // The delay is in milliseconds, e.g. 5 seconds gives 5000; a negative value makes
                // Timer.schedule throw. The task runs on the Timer's own thread, and each call
                // cancels the previous Timer and makes a new one.
                loadTimer.schedule(loadTimeoutTask, timeOut_seconds * 1000);
            }
            // E.g. scene a loaded unit X: a new call for scene a reuses X, while a call for scene
            // b mapped to Y, or one made while X is still loading (adIsPreload false), falls
            // through to a new request.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adUnitId) && adIsPreload) {
                if (isPreLoad) {
                    // Reporting success at once also cancels the Timer just armed above.
                    callLoadInterstitialSuccess();
                } else {
                    showAd();
                    // resetLocalAd only drops the static reference without destroying the shown
                    // ad; m_AdId, adExt and ad_Platform stay for its close report.
                    resetLocalAd();
                }
                return;
            }
        }

        // Any previous ad object is dropped without destroy before the new one is created.
        resetLocalAd();
        // The requested id stays for the load failure reports.
        mAdId = adUnitId;
        DataCenterReportPresent.eventAdReport("ad_load", "AppLovin MAX", "InterstitialAd", ad_place, adUnitId, "load_ad");
        interstitialAd = new MaxInterstitialAd(adUnitId, AwInSDK.mActivity.getApplicationContext());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LogTool.d("Interstitial onAdLoaded");
                ad_Platform = ad.getNetworkName();
                mAdId = adUnitId;
                m_AdId = adUnitId;
                adIsPreload = true;
                adExt = ext;
                // Success is reported before the early return, so preload and direct-show calls
                // both notify the listener.
                callLoadInterstitialSuccess();
                if (isPreLoad) {
                    return;
                }
                // Without preload the ad is shown right away and the static state is reset, so a
                // later loadAd starts a new request.
                showAd();
                resetLocalAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogTool.d("Interstitial onAdDisplayed");
                callInterstitialDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogTool.d("Interstitial-ad from:" + ad.getNetworkName());
                callInterstitialClosed();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogTool.d("Interstitial onAdClicked");
                callInterstitialClicked();
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError error) {
                LogTool.d("Interstitial onAdLoadFailed:" + error.toString());
                // The ad object is kept after a failed load, but adIsPreload stays false, so the
                // next loadAd falls through to a new request.
                callLoadInterstitialFailed(error.toString());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LogTool.d("Interstitial onAdDisplayFailed:" + error.getMessage());
                callInterstitialDisplayFailed(error);
            }
        });
        interstitialAd.loadAd();
    }

    public static boolean isReadyAD() {
        if (interstitialAd == null) {
            LogTool.d("interstitialAd.isReadyAD---：null");
            return false;
        }
        LogTool.d("interstitialAd.isReadyAD---：" + interstitialAd.isReady());
        // Readiness is taken from the MAX object, not from adIsPreload.
        return interstitialAd.isReady();
    }


    /**
     * 展示广告
     */
    private static void showAd() {
        // The ad_show event is sent before the readiness check; when isReady is false nothing is
        // shown and no failure is reported.
        DataCenterReportPresent.eventAdReport("ad_show", "AppLovin MAX", "InterstitialAd", ad_place, mAdId, "show_ad");
        if (interstitialAd.isReady()) {
            // The revenue listener is attached before showAd, so revenue for this impression
            // reaches ad_Revenue.
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    ChannelReportPresent.MaxAdRevenue(ad);
                    ad_Revenue = ad.getRevenue();
                }
            });
            // ad_place is passed to MAX as the placement name.
            interstitialAd.showAd(ad_place);
        }
    }

    public static void onDestroy(Activity activity) {
        LogTool.d("AppLovinSdk--onDestroy");
        if (interstitialAd != null) {
            // Unlike resetLocalAd, this destroys the ad but keeps mAdId, adIsPreload and
            // ad_Revenue.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * 重置该插屏广告属性
     */
    private static void resetLocalAd() {
        // Only the reference and flags are cleared; the object itself is not destroyed here.
        interstitialAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.0;
    }


    /**
     * 加载插屏广告成功的回调
     */
    private static void callLoadInterstitialSuccess() {
        LogTool.d("callLoadInterstitialSuccess");
        // Cancelling the Timer stops the pending Time Out task, so a preload that succeeds first
        // never reports a timeout.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "AppLovin MAX", "InterstitialAd", ad_place, mAdId, "load_success");

    }

    /**
     * 插屏广告点击回调
     */
    private static void callInterstitialClicked() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }

        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        // ad_type 2 is used for interstitial reports and 1 for banners; game server, role and
        // level are added only when stored game data is present.
        reportData.ad_type = "2";
        reportData.action_type = "click";
        reportData.ad_platform = ad_Platform;
        reportData.advertiser = "Max";
        reportData.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);

    }

    /**
     * 插屏广告关闭回调
     */
    private static void callInterstitialClosed() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }

        // The close report reads m_AdId, adExt and ad_Platform, which resetLocalAd leaves in place
        // after a show.
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.ad_type = "2";
        reportData.action_type = "close";
        reportData.ad_platform = ad_Platform;
        reportData.advertiser = "Max";
        reportData.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);
    }

    /**
     * 插屏广告显示回调
     */
    private static void callInterstitialDisplayed() {
        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }

        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        // Only the display report carries status 1 and the revenue kept by the revenue listener,
        // and it also sends an ad_show_success event.
        reportData.status = 1;
        reportData.ad_type = "2";
        reportData.action_type = "show";
        reportData.ad_platform = ad_Platform;
        reportData.advertiser = "Max";
        reportData.ad_data = adExt;
        reportData.revenue = ad_Revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);
        DataCenterReportPresent.eventAdReport("ad_show_success", "AppLovin MAX", "InterstitialAd", ad_place, mAdId, "show_ad_success");

    }

    /**
     * 加载插屏广告失败的回调
     */
    private static void callLoadInterstitialFailed(String msg) {
        LogTool.d("callLoadInterstitialFailed-" + msg);
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(msg);
        }
        // Can run on the Timer's thread when the timeout fires, not only from the ad listener or
        // loadAd.
        DataCenterReportPresent.eventAdReport("ad_load_failed", "AppLovin MAX", "InterstitialAd", ad_place, mAdId, msg);
    }

    /**
     * 展示插屏广告失败的回调
     *
     * @param error 错误信息
     */
    private static void callInterstitialDisplayFailed(MaxError error) {
        LogTool.d("callInterstitialDisplayFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(error.toString());
        }
        // The listener and the event both receive the error's toString text.
        DataCenterReportPresent.eventAdReport("ad_show_failed", "AppLovin MAX", "InterstitialAd", ad_place, mAdId, error.toString());
    }

}
