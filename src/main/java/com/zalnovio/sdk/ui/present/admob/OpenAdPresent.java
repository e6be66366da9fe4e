/*
 * Loads and shows AdMob app open ads with the same static-state flow as the interstitial
 * presenter. loadAd maps a scene key through AdmobPresent.openAd, reuses a ready ad of the same
 * unit id or requests a new one, and shows the ad at once unless isPreloadOnly is set.
 * resetLocalAd keeps the AppOpenAd object and clears only the id, ready flag and revenue, so once
 * any ad has loaded, readiness rests on adIsPreload alone. Show callbacks forward click, close,
 * display and failure events to AwInSDK.openAdListener and the report services. The preload
 * timeout is cancelled on both load success and load failure.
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
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.overseas.sdk.m.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class OpenAdPresent {
    public static boolean isReward = false;
    /**
     * Set by onAdLoaded and never set back to null in this class, so after the first load it stays
     * non-null even after a show. The ready flag and mAdId decide whether it may be reused.
     */
    private static AppOpenAd appOpenAd;
    /**
     * Id of the ready or requested ad unit. It is set before a load so failure reports carry it,
     * and resetLocalAd empties it.
     */
    private static String mAdId;
    /**
     * Id of the last loaded ad. resetLocalAd keeps it, so click, close and display reports after a
     * reset still name the shown ad.
     */
    public static String m_AdId;
    public static String ad_Platform;
    public static String ad_place;
    private static String adExt;
    /**
     * Revenue in currency units from the latest paid event, or 0 after a reset; the display report
     * sends its current value.
     */
    private static Double ad_Revenue;

    /**
     * True only between onAdLoaded and the next resetLocalAd.
     */
    private static boolean adIsPreload;
    /**
     * Pending preload timeout. callLoadOpenAdFailed cancels and nulls both fields;
     * callLoadOpenAdSuccess only cancels the Timer.
     */
    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask;

    /**
     * Returns false only before the first load; after that, appOpenAd stays set and the answer is
     * the ready flag.
     */
    public static boolean isReadyAD() {
        if (appOpenAd == null) {
            LogTool.d("appOpenAd.isReadyAD---：" + null);
            return false;
        }
        LogTool.d("appOpenAd.isReadyAD---：" + adIsPreload);
        return adIsPreload;
    }

    /**
     * The checks run in order, and each failure reports through callLoadOpenAdFailed and returns:
     * SDK not initialised, empty scene key, no id map, no id for the key. data is stored only when
     * a new ad loads.
     */
    public static void loadAd(String adId_key, String ad_place_key, boolean isPreloadOnly, int timeOut, String data) {
        // Set before the checks so that even early failure reports carry the requested placement.
        ad_place = ad_place_key;
        if (!AdmobPresent.AD_INIT_FLAG) {
            callLoadOpenAdFailed("广告SDK未初始化成功");
            return;
        }

        if (Kits.Empty.check(adId_key)) {
            callLoadOpenAdFailed("场景id不能为空");
            return;
        }

        if (Kits.Empty.check(AdmobPresent.openAd)) {
            callLoadOpenAdFailed("未获取到广告id配置");
            return;
        }

        // A missing or empty id for the key fails the next check.
        String adId = AdmobPresent.openAd.get(adId_key);

        if (Kits.Empty.check(adId)) {
            callLoadOpenAdFailed("服务端未配置该广告id");
            return;
        }

        // Because appOpenAd is kept after a reset, this branch runs on every call after the first
        // successful load. A preload-only call then always arms the timeout, even when it goes on
        // to request a new ad.
        if (appOpenAd != null) {
            if (isPreloadOnly) {
                // Reports a load failure once the timeout (in seconds) elapses, in place of the
                // timer of an earlier call
                if (loadTimer != null) {
                    loadTimer.cancel();
                }
                loadTimer = new Timer();
                loadTimeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        callLoadOpenAdFailed("Time Out");
                    }
                };
                // timeOut is in seconds, e.g. 3 gives a delay of 3000 ms. callLoadOpenAdFailed
                // and callLoadOpenAdSuccess cancel this task, so an earlier answer stops the later
                // "Time Out" report.
                loadTimer.schedule(loadTimeoutTask, timeOut * 1000);
            }
            // Reuse needs the same unit id and a set ready flag. For example, after a show mAdId
            // is "" and the flag is false, so the call falls through and reloads.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
                if (isPreloadOnly) {
                    callLoadOpenAdSuccess();
                } else {
                    showAd();
                    // Clears the id and flag after show so the same ad is not shown again, while
                    // appOpenAd stays set.
                    resetLocalAd();
                }
                return;
            }
        }
        // Clears the ad and flag before requesting, so isReadyAD returns false until onAdLoaded
        // runs; the requested id stays for the load failure reports.
        resetLocalAd();
        mAdId = adId;
        DebugLog.log("准备加载广告 : ", adId);
        // ad_place_key is the same value as ad_place here, since it was assigned at entry.
        DataCenterReportPresent.eventAdReport("ad_load", "admob", "AppOpenAd", ad_place_key, adId, "load_ad");

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous: loadAd returns at once and the result arrives in one of the
        // two callbacks below. Each callback captures this call's adId and data, so overlapping
        // loads each write their own values into the shared fields.
        AppOpenAd.load(AwInSDK.mActivity, adId, adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd openAd) {
                        super.onAdLoaded(openAd);
                        appOpenAd = openAd;
                        LogTool.d("onAdReady");
                        LogTool.d("adapter class name: " + openAd.getResponseInfo().getMediationAdapterClassName());

                        mAdId = adId;
                        m_AdId = adId;
                        // Marks the ad ready so that isReadyAD and the reuse path in loadAd accept
                        // it.
                        adIsPreload = true;
                        adExt = data;

                        String adapterClassName = openAd.getResponseInfo().getMediationAdapterClassName();
                        if (null != adapterClassName) {
                            try {
                                // Keeps the text after the last dot, e.g. "a.b.SomeAdapter"
                                // becomes "SomeAdapter". A name with no dot has lastIndexOf -1 and
                                // is kept whole.
                                ad_Platform = adapterClassName.substring(adapterClassName.lastIndexOf(".") + 1);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            ad_Platform = "AdMob";
                        }

                        // Success is reported before any show, so the listener sees the load
                        // result before display events.
                        callLoadOpenAdSuccess();

                        if (!isPreloadOnly) {
                            showAd();
                            resetLocalAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(loadAdError));
                        // The failure report uses the requested id, because mAdId is cleared only
                        // after it. The failure call also stops any pending timeout.
                        callLoadOpenAdFailed(loadAdError.toString());
                        resetLocalAd();
                    }
                });

    }

    private static void showAd() {
        // The show attempt is reported even when no ad is held; in that case nothing is shown and
        // no callback follows.
        DataCenterReportPresent.eventAdReport("ad_show", "admob", "AppOpenAd", ad_place, mAdId, "show_ad");
        if (appOpenAd != null) {
            // The revenue listener and the content callback are attached before show, so no early
            // event is missed.
            listenForRevenue(appOpenAd);
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            LogTool.d("onAdClicked");
                            callOpenAdClick();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            LogTool.d("onAdDismissedFullScreenContent");
                            // Dismissal only reports, since loadAd already reset the id and flag
                            // right after show.
                            callOpenAdClose();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            LogTool.d("onAdFailedToShowFullScreenContent" + FastJsonUtils.toJson(adError));
                            callOpenAdDisplayFailed(adError);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            LogTool.d("onAdImpression");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            LogTool.d("onAdShowedFullScreenContent");
                            callOpenAdDisplayed();
                        }
                    });
            appOpenAd.show(AwInSDK.mActivity);
        }
    }

    /**
     * Notifies the game's listener, then posts a click report built from the static fields of the
     * last loaded ad. Server, role and level are added only when SPUtils holds game report data.
     */
    private static void callOpenAdClick() {
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClicked();
        }

        AdReportData data = new AdReportData();
        data.ad_place = ad_place;
        data.ad_id = m_AdId;
        data.ad_type = "3";
        data.action_type = "click";
        data.ad_platform = ad_Platform;
        data.advertiser = "admob";
        data.ad_data = adExt;

        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            data.server_id = SPUtils.getGameReportData().serverId;
            data.role_id = SPUtils.getGameReportData().roleId;
            data.game_level = SPUtils.getGameReportData().level;
        }

        HttpClient.adReport(data);
    }

    /**
     * Builds the same report as a click, with action_type "close".
     */
    private static void callOpenAdClose() {

        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClose();
        }

        AdReportData data = new AdReportData();
        data.ad_place = ad_place;
        data.ad_id = m_AdId;
        data.ad_type = "3";
        data.action_type = "close";
        data.ad_platform = ad_Platform;
        data.advertiser = "admob";
        data.ad_data = adExt;

        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            data.server_id = SPUtils.getGameReportData().serverId;
            data.role_id = SPUtils.getGameReportData().roleId;
            data.game_level = SPUtils.getGameReportData().level;
        }

        HttpClient.adReport(data);
    }

    /**
     * Goes only to the listener and the data center, with no HttpClient report; adError must be
     * non-null.
     */
    private static void callOpenAdDisplayFailed(AdError adError) {

        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayFailed(adError.getMessage());
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "admob", "AppOpenAd", ad_place, m_AdId, adError.toString());
    }

    /**
     * The show report adds status 1 and the revenue held at that moment. A separate data-center
     * success event follows it.
     */
    private static void callOpenAdDisplayed() {

        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayed();
        }

        AdReportData data = new AdReportData();
        data.ad_place = ad_place;
        data.ad_id = m_AdId;
        data.status = 1;
        data.ad_type = "3";
        data.action_type = "show";
        data.ad_platform = ad_Platform;
        data.advertiser = "admob";
        data.ad_data = adExt;
        data.revenue = ad_Revenue;

        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            data.server_id = SPUtils.getGameReportData().serverId;
            data.role_id = SPUtils.getGameReportData().roleId;
            data.game_level = SPUtils.getGameReportData().level;
        }

        HttpClient.adReport(data);
        DataCenterReportPresent.eventAdReport("ad_show_success", "admob", "AppOpenAd", ad_place, m_AdId, "show_ad_success");
    }

    /**
     * Stops and drops the timer before notifying. This means an early failure prevents a later
     * "Time Out" report, and a Time Out task that calls in here stops its own Timer.
     */
    private static void callLoadOpenAdFailed(String error) {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
        }
        loadTimer = null;
        loadTimeoutTask = null;

        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(error);
        }

        // mAdId is the requested id while a load is pending, and may be empty after a reset.
        DataCenterReportPresent.eventAdReport("ad_load_failed", "admob", "AppOpenAd", ad_place, mAdId, error);
    }

    /**
     * Cancels the pending timeout before notifying, so a preload answered in time is not followed
     * by a "Time Out" failure.
     */
    private static void callLoadOpenAdSuccess() {

        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoaded();
        }

        DataCenterReportPresent.eventAdReport("ad_load_success", "admob", "AppOpenAd", ad_place, mAdId, "load_success");
    }

    /**
     * Clears only the id, ready flag and revenue. appOpenAd, m_AdId, ad_place, ad_Platform and
     * adExt stay for later callbacks.
     */
    private static void resetLocalAd() {
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0d;
    }

    private static void listenForRevenue(AppOpenAd ad) {

        // Each paid event forwards the raw value to the channel reporter and keeps a converted
        // copy, e.g. 25000 micros become 0.025.
        ad.setOnPaidEventListener(adValue -> {
            AdapterResponseInfo loadedAdapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
            ChannelReportPresent.AdmobAdRevenue(loadedAdapterResponseInfo, adValue);
            // Revenue is reported in micros
            ad_Revenue = adValue.getValueMicros() / 1e6;
        });
    }

    /**
     * Clears the id, flag and revenue once any ad has loaded, while the AppOpenAd object stays
     * held.
     */
    public static void onDestroy(Activity mActivity) {
        LogTool.d("admobSdk--onDestroy");
        if (appOpenAd != null) {
            resetLocalAd();
        }
    }
}
