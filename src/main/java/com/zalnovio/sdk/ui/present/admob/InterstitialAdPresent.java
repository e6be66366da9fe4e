/*
 * Loads and shows one AdMob interstitial at a time, keeping the loaded ad, its id and a ready flag
 * in static fields that every call shares. loadAd turns a scene key into an ad unit id through
 * AdmobPresent.interstitialAd. It then either reuses the held ad or requests a new one, and with
 * isPreloadOnly false it shows the ad as soon as the ad is available. showAd attaches the revenue
 * listener and the full-screen callback before showing. Those callbacks turn click, close, display
 * and failure events into AwInSDK.interstitialAdListener calls plus server reports. resetLocalAd
 * runs after each show, so a shown ad is not reused.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.overseas.sdk.m.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdPresent {
    public static boolean isReward = false;
    /**
     * The ad handed over by onAdLoaded. It is null before the first load and after every
     * resetLocalAd, which is how isReadyAD and the reuse branch of loadAd tell that nothing is
     * held.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Id of the held or requested ad unit. It is set to the requested id before a load so failure
     * reports carry it, and resetLocalAd empties it.
     */
    private static String mAdId;
    /**
     * Id of the last loaded ad. resetLocalAd leaves it alone, so click, close and display reports
     * that arrive after a reset still name the shown ad.
     */
    public static String m_AdId;
    /**
     * Last segment of the mediation adapter class name of the last loaded ad, or "AdMob" when the
     * response names no adapter.
     */
    public static String ad_Platform;
    public static String ad_place;
    /**
     * The data string from the loadAd call whose ad loaded; it is sent as ad_data in the click,
     * close and display reports.
     */
    private static String adExt;
    /**
     * Revenue in currency units from the latest paid event. resetLocalAd sets it to 0, and the
     * display report sends whatever value it holds at that moment.
     */
    private static Double ad_Revenue;

    /**
     * True only between onAdLoaded and the next resetLocalAd.
     */
    private static boolean adIsPreload;
    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask;

    /**
     * Returns true only when an ad object is held and the ready flag is set; with no ad it returns
     * false whatever the flag says.
     */
    public static boolean isReadyAD() {
        if (mInterstitialAd == null) {
            LogTool.d("rewardedAd.isReadyAD---：" + null);
            return false;
        }
        LogTool.d("rewardedAd.isReadyAD---：" + adIsPreload);
        return adIsPreload;
    }

    /**
     * The checks run in order, and each failure reports through callLoadInterstitialFailed and
     * returns: SDK not initialised, empty scene key, no id map, no id for the key. timeOut is in
     * seconds and is used only when an ad is already held and isPreloadOnly is true.
     */
    public static void loadAd(String adId_key, String ad_place_key, boolean isPreloadOnly, int timeOut, String data) {
        // Set before the checks so that even early failure reports carry the requested placement.
        ad_place = ad_place_key;
        if (!AdmobPresent.AD_INIT_FLAG) {
            callLoadInterstitialFailed("广告SDK未初始化成功");
            return;
        }

        if (Kits.Empty.check(adId_key)) {
            callLoadInterstitialFailed("场景id不能为空");
            return;
        }

        if (Kits.Empty.check(AdmobPresent.interstitialAd)) {
            callLoadInterstitialFailed("未获取到广告id配置");
            return;
        }

        // A missing or empty id for the key fails the next check.
        String adId = AdmobPresent.interstitialAd.get(adId_key);

        if (Kits.Empty.check(adId)) {
            callLoadInterstitialFailed("服务端未配置该广告id");
            return;
        }


        // Reuse path, taken only when an ad object is held. A first load, or a load after a show,
        // always requests a new ad and schedules no timeout.
        if (mInterstitialAd != null) {
            if (isPreloadOnly) {
                // Reports a load failure once the timeout (in seconds) elapses
                loadTimer = new Timer();
                loadTimeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        callLoadInterstitialFailed("Time Out");
                    }
                };
                // timeOut is in seconds, e.g. 5 gives 5000 ms. The task runs on the Timer's own
                // thread, not the main thread, and a negative value makes schedule throw
                // IllegalArgumentException. A new Timer is made each time because a cancelled
                // Timer cannot be scheduled again.
                loadTimer.schedule(loadTimeoutTask, timeOut * 1000);
            }
            // The held ad counts only if it was loaded for the same ad unit id and is still
            // flagged ready. For example, a held ad for another scene's id falls through and is
            // replaced by a fresh load.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
                if (isPreloadOnly) {
                    callLoadInterstitialSuccess();
                } else {
                    showAd();
                    // Drops the ad right after show so the same interstitial is not offered twice.
                    // The show callbacks read the placement, id and platform from static fields
                    // that this reset does not clear.
                    resetLocalAd();
                }
                return;
            }
        }
        // Cleared before the request, so isReadyAD returns false while the load is in flight; the
        // requested id stays for the load failure reports.
        resetLocalAd();
        mAdId = adId;
        DebugLog.log("准备加载广告 : ", adId);
        DataCenterReportPresent.eventAdReport("ad_load", "admob", "InterstitialAd", ad_place, adId, "load_ad");

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous: loadAd returns at once and the result arrives in one of the
        // two callbacks below. Each callback captures this call's adId and data, so overlapping
        // loads each write their own id into the shared fields.
        InterstitialAd.load(AwInSDK.mActivity, adId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        LogTool.d("onAdReady");
                        LogTool.d("adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());

                        mAdId = adId;
                        m_AdId = adId;
                        // Marks the ad ready so that isReadyAD and the reuse path in loadAd accept
                        // it.
                        adIsPreload = true;
                        adExt = data;

                        String adapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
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

                        // Success is reported before any show, so the listener gets load success
                        // first and display events after it.
                        callLoadInterstitialSuccess();

                        if (!isPreloadOnly) {
                            showAd();

                            resetLocalAd();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        String error = loadAdError.toString();
                        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(loadAdError));
                        // The failure report still carries the requested id, because mAdId is
                        // cleared only after it.
                        callLoadInterstitialFailed(error);
                        resetLocalAd();
                    }
                });
    }

    private static void showAd() {
        // The show attempt is reported even when no ad is held; in that case nothing is shown and
        // no callback follows.
        DataCenterReportPresent.eventAdReport("ad_show", "admob", "InterstitialAd", ad_place, mAdId, "show_ad");
        if (mInterstitialAd != null) {
            // The revenue listener and the content callback are attached before show, so no early
            // event is missed.
            listenForRevenue(mInterstitialAd);
            mInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            LogTool.d("Interstitial onAdClicked");
                            callInterstitialClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            LogTool.d("广告被撤销");
                            callInterstitialClosed();
                            // Dismissal also clears state; running resetLocalAd again after the
                            // reset done at show time changes nothing.
                            resetLocalAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            LogTool.d("Interstitial onAdDisplayFailed:" + adError.getMessage());
                            callInterstitialDisplayFailed(adError);
                        }

                        @Override
                        public void onAdImpression() {
                            LogTool.d("Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            callInterstitialDisplayed();
                        }
                    });
            mInterstitialAd.show(AwInSDK.mActivity);
        }
    }


    /**
     * Notifies the game's listener first, then posts a click report built from the static fields
     * of the last loaded ad.
     */
    private static void callInterstitialClicked() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }

        AdReportData data = new AdReportData();
        data.ad_place = ad_place;
        data.ad_id = m_AdId;
        data.ad_type = "2";
        data.action_type = "click";
        data.ad_platform = ad_Platform;
        data.advertiser = "admob";
        data.ad_data = adExt;

        // Server, role and level are added only when SPUtils holds game report data; otherwise
        // those fields stay unset.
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
    private static void callInterstitialClosed() {

        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }

        AdReportData data = new AdReportData();
        data.ad_place = ad_place;
        data.ad_id = m_AdId;
        data.ad_type = "2";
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
    private static void callInterstitialDisplayFailed(AdError adError) {
        LogTool.d("callInterstitialDisplayFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(adError.getMessage());
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "admob", "InterstitialAd", ad_place, m_AdId, adError.toString());
    }

    /**
     * The show report adds status 1 and the revenue held at that moment. A separate data-center
     * success event follows it.
     */
    private static void callInterstitialDisplayed() {

        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }

        AdReportData data = new AdReportData();
        data.ad_place = ad_place;
        data.ad_id = m_AdId;
        data.status = 1;
        data.ad_type = "2";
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
        DataCenterReportPresent.eventAdReport("ad_show_success", "admob", "InterstitialAd", ad_place, m_AdId, "show_ad_success");
    }

    /**
     * Reports mAdId as it stands: the requested id while a load is pending, and possibly empty
     * after a reset. The Time Out task also calls this, on the Timer thread.
     */
    private static void callLoadInterstitialFailed(String error) {
        LogTool.d("callLoadInterstitialFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(error);
        }
        DataCenterReportPresent.eventAdReport("ad_load_failed", "admob", "InterstitialAd", ad_place, mAdId, error);
    }

    /**
     * Cancels any pending Time Out timer first, so a preload answered in time gets no later
     * failure report.
     */
    private static void callLoadInterstitialSuccess() {
        LogTool.d("callLoadInterstitialSuccess");
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "admob", "InterstitialAd", ad_place, mAdId, "load_success");
    }

    /**
     * Forgets the held ad and its ready state; m_AdId, ad_place, ad_Platform and adExt stay for
     * reports that arrive later.
     */
    private static void resetLocalAd() {
        mInterstitialAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0d;
    }

    private static void listenForRevenue(InterstitialAd ad) {

        ad.setOnPaidEventListener(adValue -> {
            // Each paid event forwards the raw value to the channel reporter and keeps a converted
            // copy, e.g. 25000 micros become 0.025.
            AdapterResponseInfo loadedAdapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
            ChannelReportPresent.AdmobAdRevenue(loadedAdapterResponseInfo, adValue);
            // Revenue is reported in micros
            ad_Revenue = adValue.getValueMicros() / 1e6;
        });
    }

    /**
     * Drops the held ad and its ready state if one is held; otherwise it does nothing.
     */
    public static void onDestroy(Activity mActivity) {
        LogTool.d("admobSdk--onDestroy");
        if (mInterstitialAd != null) {
            resetLocalAd();
        }
    }

}
