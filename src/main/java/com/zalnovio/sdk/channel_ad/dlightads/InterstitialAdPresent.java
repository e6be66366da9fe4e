/*
 * Loads and shows interstitial ads through AdHelper, keeping all state in static fields shared by
 * every call. loadAd either reuses an ad that has already finished loading or starts a fresh
 * AdHelper load. With isPreload it only loads and reports success; otherwise it shows the ad once
 * it is available. Load outcomes go to AwInSDK.interstitialAdListener and to data-center events.
 * Show, click and close also send an AdReportData through HttpClient. For example, loadAd with
 * isPreload true loads and reports success, and a later loadAd with isPreload false finds the
 * stored ad and shows it at once.
 */
package com.zalnovio.sdk.channel_ad.dlightads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.overseas.sdk.m.DebugLog;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdPresent {
    /**
     * Overwritten by every loadAd call, including calls that fail, so later show, click and close
     * reports carry the most recent place.
     */
    public static String ad_place;

    public static String m_AdId;

    /**
     * Sent as ad_platform in every HttpClient report from this class.
     */
    public static String ad_Platform = "dlight";
    /**
     * Only one timer is kept. Arming a new one cancels the previous one, so at most one "Time Out"
     * is pending.
     */
    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask;
    /**
     * True from onAdLoaded until resetLocalAd runs. It marks a loaded ad that has not yet been
     * shown, which lets a later non-preload call show it without loading again.
     */
    private static boolean adIsPreload;
    /**
     * Private and only ever assigned the empty string, so the data-center events carry null before
     * the first reset and an empty string after it.
     */
    private static String mAdId;
    /**
     * Set from the ext of the load that succeeded and kept until the next success, so it is
     * included in later reports.
     */
    private static String adExt;

    public static boolean isReadyAD() {
        return AdHelper.isInterstitialReady();
    }

    public static void loadAd(final String sceneId, String ad_place, boolean isPreload, int timeOut, String ext) {
        // Stored before the checks so that the failure reports below carry the caller's place.
        InterstitialAdPresent.ad_place = ad_place;
        if (DlightekAdPresent.AD_INIT_FAILED) {
            callLoadInterstitialFailed("广告平台未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadInterstitialFailed("场景id不能为空");
            return;
        }
        // The timeout timer is armed only when AdHelper already reports a ready ad and this is a
        // preload. A fresh load started while no ad is ready runs without a timer.
        boolean ready = AdHelper.isInterstitialReady();
        if (ready) {
            if (isPreload) {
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
                // timeOut is in seconds, so 5 becomes 5000 ms. Unless a load success or onDestroy
                // cancels the task first, it reports a "Time Out" load failure.
                loadTimer.schedule(loadTimeoutTask, timeOut * 1000);
            }
            // A ready ad counts as reusable only if this class loaded it (adIsPreload). A ready ad
            // without that mark falls through to a fresh load, with the timer just armed still
            // running.
            if (adIsPreload) {
                if (isPreload) {
                    // Success cancels the timer that was just armed, so a preload that finds a
                    // stored ad never reports "Time Out".
                    callLoadInterstitialSuccess();
                    return;
                }
                showAd();
                resetLocalAd();
                return;
            }
        }
        // Clears the reuse mark before loading, so a new load is not treated as showable until its
        // own onAdLoaded.
        resetLocalAd();
        DataCenterReportPresent.eventAdReport("ad_load", "DlightekAds", "InterstitialAd", InterstitialAdPresent.ad_place, mAdId, "load_ad");
        AdHelper.loadInterstitial(AwInSDK.mActivity, new GameAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode, String errorMessage) {
                LogTool.d("onAdFailedToLoad: 加载插屏广告失败，错误码=" + errorCode + ",错误原因=" + errorMessage);
                callLoadInterstitialFailed("code:" + errorCode + ";msg:" + errorMessage);
            }

            @Override
            public void onAdLoaded() {
                LogTool.d("onAdLoaded: 加载插屏广告成功，可以开始展示。");
                // Marks the ad for reuse before success is reported, so a listener that calls
                // loadAd again with isPreload false will show it.
                adIsPreload = true;
                adExt = ext;
                // Success is reported on every load, even one that will be shown at once, and this
                // also cancels any pending timeout.
                callLoadInterstitialSuccess();
                if (isPreload) {
                    return;
                }
                showAd();
                resetLocalAd();
            }

        });
    }

    /**
     * The ad_show event is sent before AdHelper is asked to show. The outcome arrives later
     * through the show callbacks.
     */
    private static void showAd() {
        DataCenterReportPresent.eventAdReport("ad_show", "DlightekAds", "InterstitialAd", InterstitialAdPresent.ad_place, mAdId, "show_ad");
        AdHelper.showInterstitial(AwInSDK.mActivity, new GameAdShowListener() {
            @Override
            public void onAdImpression() {
                LogTool.d("onAdImpression");

            }

            @Override
            public void onClick() {
                LogTool.d("onClick");
                callInterstitialClicked();
            }

            @Override
            public void onClose() {
                LogTool.d("onClose");
                callInterstitialClosed();
            }

            @Override
            public void onShow() {
                LogTool.d("onShow");
                callInterstitialDisplayed();
            }

            @Override
            public void onShowFailed(int i, String s) {
                LogTool.d("onShowFailed" + i + ";" + s);
                callInterstitialShowFailed(i + ";" + s);
            }
        });
    }

    /**
     * A failure leaves adIsPreload and the timer as they were, so a timeout may still follow a
     * load error.
     */
    private static void callLoadInterstitialFailed(String fail) {
        DebugLog.log("callLoadInterstitialFailed-", fail);
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(fail);
        }
        DataCenterReportPresent.eventAdReport("ad_load_failed", "DlightekAds", "InterstitialAd", InterstitialAdPresent.ad_place, mAdId, fail);
    }

    /**
     * The timer is cancelled but not cleared. The next preload replaces it, and onDestroy clears
     * it.
     */
    private static void callLoadInterstitialSuccess() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "DlightekAds", "InterstitialAd", InterstitialAdPresent.ad_place, mAdId, "load_success");

    }

    private static void resetLocalAd() {
        mAdId = "";
        adIsPreload = false;
    }

    /**
     * Clears both the timer and its task so that no "Time Out" fires after teardown, then releases
     * the interstitial in AdHelper.
     */
    public static void onDestroy() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
            loadTimeoutTask = null;
        }
        AdHelper.destroyInterstitial();

    }

    /**
     * Sends the same report fields as a click, with action_type "close" and the adExt of the last
     * successful load.
     */
    private static void callInterstitialClosed() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "2";
        adReportData.action_type = "close";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }

    /**
     * This is the only report that sets status to 1, and the only show callback that sends both an
     * HttpClient report and a data-center event.
     */
    private static void callInterstitialDisplayed() {
        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.status = 1;
        adReportData.ad_type = "2";
        adReportData.action_type = "show";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
        DataCenterReportPresent.eventAdReport("ad_show_success", "DlightekAds", "InterstitialAd", InterstitialAdPresent.ad_place, mAdId, "show_success");
    }

    /**
     * A show failure goes only to the listener and the data center. No HttpClient report is sent.
     */
    private static void callInterstitialShowFailed(String fail) {
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(fail);
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "DlightekAds", "InterstitialAd", InterstitialAdPresent.ad_place, mAdId, fail);
    }

    private static void callInterstitialClicked() {
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "2";
        adReportData.action_type = "click";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }
}
