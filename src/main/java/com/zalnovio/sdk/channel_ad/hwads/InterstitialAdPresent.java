/*
 * Loads and shows one Huawei InterstitialAd at a time, using the ad id that
 * HwAdPresent.interstitialAd maps the scene id to. loadAd rejects a request that fails any of four
 * checks. It reuses the held ad when that ad was loaded for the same ad id and is marked
 * preloaded. Otherwise it builds a new InterstitialAd whose listener records the ad id, reports
 * success and, for non-preload requests, shows the ad at once. Load, display, click and close
 * events go to AwInSDK.interstitialAdListener when present, and display, click and close are also
 * posted through HttpClient.adReport with ad_type 2.
 */
package com.zalnovio.sdk.channel_ad.hwads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.overseas.sdk.m.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdPresent {

    public static boolean isReward = false;
    private static String adExt;

    /**
     * The ad being loaded or held; resetLocalAd nulls it, after which isReadyAD returns false.
     */
    private static InterstitialAd mInterstitialAd;
    public static String ad_place;
    public static String m_AdId;

    /**
     * True once onAdLoaded has run for the held ad, and cleared by resetLocalAd.
     */
    private static boolean adIsPreload = false;

    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask;
    /**
     * Ad id of the held loaded ad, compared with the scene's ad id for reuse; m_AdId takes the
     * same value for the HttpClient reports, but resetLocalAd does not clear it.
     */
    private static String mAdId;
    public static String ad_Platform = "huaweiads";

    /**
     * 判断广告是否加载完成
     */
    public static boolean isReadyAD() {

        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * 加载广告
     *
     * @param sceneId   广告位id
     * @param isPreload 是否预加载广告
     */
    public static void loadAd(String sceneId, String placement, boolean isPreload, int timeOutTime, String adExt) {
        // Stored before any check, so failure reports carry the new placement.
        ad_place = placement;

        /*
         * 1.判断平台初始化
         * */
        if (HwAdPresent.AD_INIT_FAILED) {
            callLoadInterstitialFailed("广告SDK未初始化成功");
            return;
        }
        /*
         * 2.判断场景id是否为空
         * */
        if (Kits.Empty.check(sceneId)) {
            callLoadInterstitialFailed("场景id不能为空");
            return;
        }
        /*
         * 3.判断广告位信息是否为空
         * */
        if (Kits.Empty.check(HwAdPresent.interstitialAd)) {
            callLoadInterstitialFailed("未获取到广告id配置");
            return;
        }
        /*
         * 4.判断当前场景id的广告位id是否配置
         * */
        final String adId = HwAdPresent.interstitialAd.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadInterstitialFailed("服务端未配置该广告id");
            return;
        }
        //如果是预加载 启动定时器
        if (mInterstitialAd != null) {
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
                loadTimer.schedule(loadTimeoutTask, timeOutTime * 1000);
            }

            // Reuse needs the held ad's id to match this scene's, e.g. if scene A loaded ad id X
            // and scene B maps to Y, the call falls through and loads Y.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
                if (isPreload) {
                    //预加载 广告已就绪
                    callLoadInterstitialSuccess();
                } else {
                    //非预加载 直接展示广告
                    showAd();
                    // After a direct show the ad object is dropped, so the next call loads a new
                    // one.
                    resetLocalAd();
                }
                return;
            }
        }

        //加载最新的
        resetLocalAd();
        //埋点
        DataCenterReportPresent.eventAdReport("ad_load", "HwAds", "InterstitialAd", ad_place, mAdId, "load_ad");
        // The ad_show-free load event above carries mAdId just cleared by resetLocalAd rather than
        // adId; the new object replaces any held ad, and its listener captures adId, adExt and
        // isPreload from this call.
        mInterstitialAd = new InterstitialAd(AwInSDK.mActivity.getApplicationContext());
        mInterstitialAd.setAdId(adId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                LogTool.d("广告点击");
                callInterstitialClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogTool.d("广告关闭");
                callInterstitialClosed();
            }

            @Override
            public void onAdFailed(int i) {
                super.onAdFailed(i);
                LogTool.d("广告加载失败 : " + i);
                // Load errors use the same report path as validation failures, with the numeric
                // code appended to the message.
                callLoadInterstitialFailed("加载失败" + i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                LogTool.d("广告展示");
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                LogTool.d("广告点击");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogTool.d("广告加载成功");
                // The id is recorded only on a successful load, which is what lets the reuse test
                // in loadAd match later.
                mAdId = adId;
                m_AdId = adId;
                adIsPreload = true;

                InterstitialAdPresent.adExt = adExt;

                // Success is reported before the immediate show of a non-preload request.
                callLoadInterstitialSuccess();

                if (!isPreload) {
                    showAd();
                    resetLocalAd();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LogTool.d("广告展示成功");
                callInterstitialDisplayed();
            }
        });
        mInterstitialAd.loadAd(new AdParam.Builder().build());
    }

    private static void resetLocalAd() {
        mInterstitialAd = null;
        mAdId = "";
        adIsPreload = false;
    }

    /*
     * 广告成功加载，可以展示
     * */
    private static void callLoadInterstitialSuccess() {
        // Cancels the timeout but keeps the Timer reference; the next armed timeout cancels it
        // again before replacing it.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success","HwAds","InterstitialAd",ad_place,mAdId,"load_success");
    }

    /*
     * 广告加载错误时候执行
     * */
    private static void callLoadInterstitialFailed(String error) {
        DebugLog.log("callLoadInterstitialFailed-", error);

        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(error);
        }

        DataCenterReportPresent.eventAdReport("ad_load_failed","HwAds","InterstitialAd",ad_place,mAdId,error);

    }

    /*
     * 广告展示开始
     * */
    private static void callInterstitialDisplayed() {
        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }

        //埋点
        AdReportData adReportData = new AdReportData();
        // Interstitial reports use ad_type 2, and only this display report sets status 1.
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.status = 1;
        adReportData.ad_type = "2";
        adReportData.action_type = "show";
        adReportData.ad_platform = ad_Platform;
        adReportData.advertiser = "Max";
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
        DataCenterReportPresent.eventAdReport("ad_show_success", "HwAds", "InterstitialAd", ad_place, mAdId, "show_success");

    }

    private static void callInterstitialClosed() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }
        //埋点
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "2";
        adReportData.action_type = "close";
        adReportData.ad_platform = ad_Platform;
        adReportData.advertiser = "Max";
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);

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
        adReportData.advertiser = "Max";
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }

    /*
     * 广告展示
     * */
    private static void showAd() {
        // The ad_show event is sent even when no loaded ad exists, in which case only the log line
        // follows.
        DataCenterReportPresent.eventAdReport("ad_show", "HwAds", "InterstitialAd", ad_place, mAdId, "show_ad");
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show(AwInSDK.mActivity);
        } else {
            LogTool.d("Ad did not load");
        }
    }
}
