/*
 * Loads and shows AppLovin MAX app-open ads for a scene, and turns each ad event into calls on
 * AwInSDK.openAdListener and into reports. loadAd checks that the ad SDK is initialised and maps
 * the scene id to a unit id through ApplovinPresent.openAd. It then either reuses a kept loaded ad
 * or builds a new MaxAppOpenAd whose listener feeds the private call helpers. All state is static
 * and shared across calls: the ad object, the kept unit id with its loaded flag, the place,
 * platform, extra data and revenue read by reports, and the optional load-timeout timer. With
 * isPreLoad the ad is only kept; a later non-preload call for the same unit id, or showAdIfReady,
 * shows it.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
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

import java.util.Timer;
import java.util.TimerTask;

public class OpenAdPresent {

    //场景id
    public static String ad_place;

    //广告位id
    public static String m_AdId;

    //广告来源平台
    public static String ad_Platform;
    /**
     * True only between a successful load and the next resetLocalAd. Together with mAdId it marks
     * the kept ad that a later loadAd call may reuse instead of loading again.
     */
    private static boolean adIsPreload = false;
    /**
     * Unit id of the kept loaded ad, emptied by resetLocalAd, while m_AdId keeps the last loaded
     * id for reports.
     */
    private static String mAdId;
    /**
     * Revenue from the last onAdRevenuePaid callback, sent with the display report. resetLocalAd
     * sets it to 0.0.
     */
    private static Double ad_Revenue;
    /**
     * Extra data from the loadAd call whose ad loaded, sent as ad_data in the display, click and
     * close reports.
     */
    private static String adExt;
    /**
     * The app-open ad object in use. It is replaced on each fresh load and set to null by
     * onDestroy.
     */
    private static MaxAppOpenAd maxAppOpenAd;
    /** 内部参数 **/
    public static boolean isReward;

    /**
     * Timer for the preload timeout, created per preload call and cancelled by the load success
     * and failure helpers.
     */
    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask = null;

    /**
     * 加载应用开屏广告
     *
     * @param sceneId 场景Id : 在服务端上配置，SDK通过场景Id，可以在服务端获取到应该投放的广告
     * @param timeout 加载超时设置
     */
    public static void loadAd(String sceneId, String place,boolean isPreLoad, int timeout,String adExt) {
        // Set before the checks, so even the early failure reports carry this place.
        OpenAdPresent.ad_place = place;
        // Each failed check reports through callLoadOpenAdFailed and returns before any timer or
        // ad object is touched.
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadOpenAdFailed("\u5e7f\u544aSDK\u672a\u521d\u59cb\u5316\u6210\u529f");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadOpenAdFailed("\u573a\u666fid\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (Kits.Empty.check(ApplovinPresent.openAd)) {
            callLoadOpenAdFailed("\u672a\u83b7\u53d6\u5230\u5e7f\u544aid\u914d\u7f6e");
            return;
        }
        // The scene id only selects the unit id from the map built from server configuration; an
        // empty result is rejected just below.
        String adUnitId = ApplovinPresent.openAd.get(sceneId);
        if (Kits.Empty.check(adUnitId)) {
            callLoadOpenAdFailed("\u670d\u52a1\u7aef\u672a\u914d\u7f6e\u8be5\u5e7f\u544aid");
            return;
        }

        // With isPreLoad, "Time Out" goes through the load-failed path after timeout seconds
        // (5 gives 5000 ms), on the first load too; the timer of an earlier call is cancelled. A
        // negative or overflowing product makes Timer.schedule throw IllegalArgumentException.
        if (isPreLoad) {
            if (loadTimer != null) {
                loadTimer.cancel();
            }
            loadTimer = new Timer();
            loadTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the main thread, so the listener
                    // receives this failure off the main thread.
                    callLoadOpenAdFailed("Time Out");
                }
            };
            loadTimer.schedule(loadTimeoutTask, timeout * 1000);
        }
        if (maxAppOpenAd != null) {
            // An ad is reused only if an object exists, it has loaded and it came from the same
            // unit id. Any other case falls through to a fresh load.
            if (!Kits.Empty.check(mAdId)
                    && mAdId.equals(adUnitId)
                    && adIsPreload) {
                // isPreLoad only reports the kept ad as loaded. Otherwise the ad is shown now and
                // the flags are cleared, so the next call loads again.
                if (isPreLoad) {
                    callLoadOpenAdSuccess();
                } else {
                    showAd();
                    resetLocalAd();
                }
                return;
            }
        }
        // Clears the kept-ad marks before a fresh load, so a reuse check made during this load
        // cannot match until onAdLoaded sets them again.
        resetLocalAd();
        DebugLog.log("\u51c6\u5907\u52a0\u8f7d\u5e7f\u544a : ", adUnitId);
        DataCenterReportPresent.eventAdReport("ad_load","AppLovin MAX","AppOpenAd",place,adUnitId,"load_ad");
        // Built with the application context of AwInSDK.mActivity, so that activity must be set
        // before loadAd runs.
        maxAppOpenAd = new MaxAppOpenAd(adUnitId, AwInSDK.mActivity.getApplicationContext());
        // A one-element array, so the anonymous listener can change it. It starts true only when
        // the caller did not ask for a preload.
        boolean[] showOnLoad = {!isPreLoad};
        maxAppOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogTool.d("onAdLoaded=" + maxAd.getNetworkName());
                ad_Platform = maxAd.getNetworkName();
                // m_AdId stays set for later reports, while mAdId and adIsPreload mark the ad as
                // kept until the next reset.
                mAdId= adUnitId;
                m_AdId = adUnitId;
                OpenAdPresent.adExt = adExt;
                adIsPreload = true;
                // Also cancels any pending preload timer, so a load that finishes before the
                // timeout gets no Time Out report.
                callLoadOpenAdSuccess();
                // Without isPreLoad the ad is reported loaded, shown once (not again when the
                // same ad reloads after it closes) and the flags are cleared.
                if (!isPreLoad) {
                    if (showOnLoad[0]) {
                        showOnLoad[0] = false;
                        showAd();
                    }
                    resetLocalAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                LogTool.d("\u5e7f\u544a\u5c55\u793a");
                callOpenAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                LogTool.d("\u5e7f\u544a\u9690\u85cf");
                callOpenAdClose();
                // 广告关闭后加载下一条广告。
                maxAppOpenAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                LogTool.d("\u70b9\u51fb\u5e7f\u544a");
                callOpenAdClick();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                String errorMsg = maxError.toString();
                LogTool.d("onAdLoadFailed: " + FastJsonUtils.toJson(maxError));
                // callLoadOpenAdFailed also cancels and drops the preload timer, so no Time Out
                // follows this failure.
                callLoadOpenAdFailed(errorMsg);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                LogTool.d("onAdDisplayFailed: " + FastJsonUtils.toJson(maxError));
                callOpenAdDisplayFailed(maxError);
                // Load the next ad
                maxAppOpenAd.loadAd();
            }
        });
        // 加载广告。
        maxAppOpenAd.loadAd();
    }

    /**
     * 展示加载的广告
     */
    public static void showAdIfReady(){
        // Does nothing before the first loadAd or after onDestroy.
        if (maxAppOpenAd == null) {
            return;
        }
        // When the ad is not ready, another load starts instead and its result arrives through the
        // listener set in loadAd. Nothing is shown by this call.
        if (maxAppOpenAd.isReady()) {
            // This path sends no ad_show report and sets no revenue listener, unlike showAd.
            maxAppOpenAd.showAd(ad_place);
        }else{
            maxAppOpenAd.loadAd();
        }
    }

    /**
     * Sends the ad_show report before the readiness check, so the report goes out even when
     * nothing is shown. The revenue listener forwards paid revenue to ChannelReportPresent and
     * keeps it in ad_Revenue for the display report.
     */
    private static void showAd(){
        DataCenterReportPresent.eventAdReport("ad_show","AppLovin MAX","AppOpenAd",ad_place,mAdId,"show_ad");
        if (maxAppOpenAd.isReady()) {
            maxAppOpenAd.setRevenueListener(new MaxAdRevenueListener() {

                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    ChannelReportPresent.MaxAdRevenue(ad);
                    OpenAdPresent.ad_Revenue = ad.getRevenue();
                }
            });
            maxAppOpenAd.showAd(ad_place);
        }
    }

    /**
     * Clears the kept-ad marks and revenue but keeps the ad object. Its listener still delivers
     * display, click and close events, and the reload after closing reuses the same object.
     */
    private static void resetLocalAd() {
        LogTool.d("OpenAd---resetLocalAd");
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.0;
    }

    /**
     * Destroys the ad and nulls the field, so showAdIfReady does nothing and isReadyAD returns
     * false until the next loadAd.
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("admobSdk--onDestroy");
        if (maxAppOpenAd != null) {
            maxAppOpenAd.destroy();
            maxAppOpenAd = null;
        }
    }

    /**
     * 回调广告加载失败
     *
     * @param error 失败原因
     */
    private static void callLoadOpenAdFailed(String error) {
        // Cancels the timer and its task and drops both, so a pending timeout cannot report a
        // second failure. The report uses m_AdId, the last loaded unit id.
        DebugLog.log("OpenAd---callLoadOpenAdFailed:", error);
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
        DataCenterReportPresent.eventAdReport("ad_load_failed", "AppLovin MAX", "AppOpenAd", ad_place, m_AdId, error);
    }

    /**
     * 回调广告加载成功
     */
    private static void callLoadOpenAdSuccess() {
        // Cancels the timer but leaves the fields set; the next preload call cancels it again
        // before replacing it.
        LogTool.d("OpenAd---callLoadOpenAdSuccess");
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoaded();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "AppLovin MAX", "AppOpenAd", ad_place, m_AdId, "load_success");
    }

    /**
     * 回调广告展示
     */
    private static void callOpenAdDisplayed() {
        LogTool.d("OpenAd---callOpenAdDisplayed");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayed();
        }
        // Only the display record carries status 1 and the stored revenue. The click and close
        // records send the same other fields without them.
        AdReportData adReport = new AdReportData();
        adReport.ad_place = ad_place;
        adReport.ad_id = m_AdId;
        adReport.status = 1;
        adReport.ad_type = "3";
        adReport.action_type = "show";
        adReport.ad_platform = ad_Platform;
        adReport.advertiser = "Max";
        adReport.ad_data = adExt;
        adReport.revenue = ad_Revenue;
        // Server, role and level are added only when saved game report data exists.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReport.server_id = SPUtils.getGameReportData().serverId;
            adReport.role_id = SPUtils.getGameReportData().roleId;
            adReport.game_level = SPUtils.getGameReportData().level;
        }

        HttpClient.adReport(adReport);
        DataCenterReportPresent.eventAdReport("ad_show_success", "AppLovin MAX", "AppOpenAd", ad_place, m_AdId, "show_ad_success");
    }

    /**
     * 回调广告点击
     */
    private static void callOpenAdClick() {
        LogTool.d("OpenAd---callOpenAdClick");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClicked();
        }
        AdReportData adReport = new AdReportData();
        adReport.ad_place = ad_place;
        adReport.ad_id = m_AdId;
        adReport.ad_type = "3";
        adReport.action_type = "click";
        adReport.ad_platform = ad_Platform;
        adReport.advertiser = "Max";
        adReport.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReport.server_id = SPUtils.getGameReportData().serverId;
            adReport.role_id = SPUtils.getGameReportData().roleId;
            adReport.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReport);
    }

    /**
     * 回调广告关闭
     */
    private static void callOpenAdClose() {
        LogTool.d("OpenAd---callOpenAdClose");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClose();
        }
        AdReportData adReport = new AdReportData();
        adReport.ad_place = ad_place;
        adReport.ad_id = m_AdId;
        adReport.ad_type = "3";
        adReport.action_type = "close";
        adReport.ad_platform = ad_Platform;
        adReport.advertiser = "Max";
        adReport.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReport.server_id = SPUtils.getGameReportData().serverId;
            adReport.role_id = SPUtils.getGameReportData().roleId;
            adReport.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(adReport);
    }

    /**
     * 回调广告展示失败
     *
     * @param error 失败原因
     */
    private static void callOpenAdDisplayFailed(MaxError error) {
        LogTool.d("OpenAd---callOpenAdDisplayFailed:" + error);
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayFailed(error.getMessage());
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "AppLovin MAX", "AppOpenAd", ad_place, m_AdId, error.toString());
    }

    /**
     * Logs the kept-ad flag but returns the ad object's own readiness. An ad reloaded after
     * closing therefore counts as ready even while adIsPreload is false.
     */
    public static boolean isReadyAD() {
        if (maxAppOpenAd == null) {
            LogTool.d("OpenAd.isReadyAD---\uff1a" + "null");
            return false;
        }
        LogTool.d("OpenAd.isReadyAD---\uff1a" + adIsPreload);
        return maxAppOpenAd.isReady();
    }
}
