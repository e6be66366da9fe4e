/*
 * Wraps the AdHelper rewarded-ad calls in static state so one rewarded ad at a time can be loaded,
 * kept as preloaded and shown. loadAd refuses the request when DlightekAdPresent.AD_INIT_FAILED is
 * set or the scene id is empty. It reuses an ad when AdHelper reports one ready and adIsPreload is
 * set, and otherwise starts a fresh AdHelper.loadReward. Load and show results go to
 * AwInSDK.rewardedAdListener when present and to DataCenterReportPresent, while reward, close and
 * click also post an AdReportData through HttpClient.adReport. AwInSDK.mActivity must be set
 * before loading or showing.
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
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;

import java.util.Timer;
import java.util.TimerTask;

public class RewardedAdPresent {

    /**
     * Extension data from the latest successful load, sent as ad_data in the reward, close and
     * click reports.
     */
    private static String adExt;

    /**
     * Set only when AdHelper reports a finished load and cleared by resetLocalAd; together with
     * AdHelper.isRewardReady it decides whether loadAd reuses the ad instead of loading again.
     */
    private static boolean adIsPreload = false;

    public static String ad_Platform = "dlight";
    /**
     * Sent as ad_id in the HttpClient reports, while the DataCenterReportPresent events pass mAdId
     * instead.
     */
    public static String m_AdId;
    public static String ad_place;

    private static String mAdId;

    /**
     * Pending load timeout; before a new one is created, any earlier timer is cancelled so only
     * one can fire.
     */
    private static Timer loadTimer;
    private static TimerTask loadTimeoutTask;

    /**
     * 判断广告是否加载完成
     */
    public static boolean isReadyAD() {

        return AdHelper.isRewardReady();
    }


    /**
     * 加载广告
     *
     * @param sceneId   广告位id
     * @param isPreload 是否预加载广告
     */
    public static void loadAd(String sceneId, String adp, boolean isPreload, int timeOutTime, String adExt) {
        // Stored before the checks, so even a refused load is reported under the new placement.
        ad_place = adp;
        // While AD_INIT_FAILED is true the load is refused and reported through the failure path.
        if (DlightekAdPresent.AD_INIT_FAILED) {
            callLoadFailed("广告平台未初始化成功");
            return;
        }

        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }

        //如果是预加载 启动定时器
        if (AdHelper.isRewardReady()) {
            // This reuse path runs only when AdHelper already holds a ready reward ad, and the
            // timeout below is armed only for preload requests.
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
                // The delay is in seconds, e.g. timeOutTime 5 schedules callLoadFailed after 5000
                // ms on the Timer's own thread unless a success or failure cancels it first; when
                // adIsPreload is true, callLoadSuccess cancels it at once, otherwise it stays
                // armed across the fresh load.
                loadTimer.schedule(loadTimeoutTask, timeOutTime * 1000);
            }
            if (adIsPreload) {
                if (isPreload) {
                    //预加载 广告已就绪
                    callLoadSuccess();
                } else {
                    //非预加载 直接展示广告
                    showAd();
                    // Clearing adIsPreload after a direct show makes the next loadAd fetch a new
                    // ad.
                    resetLocalAd();
                }
                return;
            }
        }

        //加载最新的
        resetLocalAd();

        LogTool.d("准备加载广告 : ");

        // resetLocalAd has just cleared mAdId and adIsPreload, so a pending or failed load never
        // counts as preloaded.
        DataCenterReportPresent.eventAdReport("ad_load", "DlightekAds", "RewardedAd", ad_place, mAdId, "load_ad");
        AdHelper.loadReward(AwInSDK.mActivity, new GameAdLoadListener() {
            @Override
            public final void onAdLoaded() {
                // callLoadSuccess runs before adExt and adIsPreload are updated, so a listener
                // that calls back into this class synchronously still sees the previous values.
                callLoadSuccess();
                RewardedAdPresent.adExt = adExt;
                adIsPreload = true;
            }

            @Override
            public final void onAdFailedToLoad(int i, String s) {
                callLoadFailed("code:" + i + ";msg:" + s);
                // A failed load drops the reuse flag so the next call requests a new ad.
                resetLocalAd();
            }
        });
    }

    private static void resetLocalAd() {
        mAdId = "";
        adIsPreload = false;
    }

    /**
     * 界面最后调用此方法
     */
    public static void onDestroy() {
        // The timeout is cancelled and dropped before the AdHelper ad is released, so no Time Out
        // report fires after destruction.
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }

        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
            loadTimeoutTask = null;
        }
        AdHelper.destroyReward();
    }

    /**
     * 展示激励广告
     */
    public static void showAd() {
        // No readiness check is made here, so the ad_show event is reported whether or not
        // AdHelper has an ad to show.
        DataCenterReportPresent.eventAdReport("ad_show", "DlightekAds", "RewardedAd", ad_place, mAdId, "show_ad");
        AdHelper.showReward(AwInSDK.mActivity, new GameAdRewardShowListener() {
            @Override
            public final void onClick() {
                // Clicks are routed to callRewardAdOpened, which fires onRewardedClicked and
                // reports action click.
                LogTool.d("广告关闭");
                callRewardAdOpened();
            }

            @Override
            public final void onClose() {
                LogTool.d("广告关闭");
                callRewardAdClosed();
            }

            @Override
            public final void onShow() {
                LogTool.d("广告展示成功");
                callRewardAdStarted();
            }

            @Override
            public final void onShowFailed(int i, String s) {
                LogTool.d("广告展示失败 : " + i + ";" + s);
                callRewardAdFailedToShow(i + ";" + s);
            }

            @Override
            public final void onUserEarnedReward(GameRewardItem rewardItem) {
                LogTool.d("广告奖励 : " + rewardItem.getType() + " " + rewardItem.getAmount());
                // The HttpClient report with action show is posted from this reward callback, not
                // from onShow.
                callRewardAdRewarded(rewardItem);
            }


            @Override
            public final void onAdImpression() {
                LogTool.d("onAdImpression");

            }
        });
    }

    /**
     * 激励广告成功加载，可以展示
     */
    private static void callLoadSuccess() {
        LogTool.d("广告加载成功");
        // The timer is cancelled but its reference is kept, whereas callLoadFailed also nulls the
        // timer and the task.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
        DataCenterReportPresent.eventAdReport("ad_load_success", "DlightekAds", "RewardedAd", ad_place, mAdId, "load_success");

    }

    /**
     * 激励广告加载失败的回调
     */
    private static void callLoadFailed(String error) {

        DebugLog.log("广告加载失败 : ", error);

        // This method is also the timeout task's body, and java.util.Timer allows cancelling a
        // timer from inside its own task.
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

        DataCenterReportPresent.eventAdReport("ad_load_failed", "DlightekAds", "RewardedAd", ad_place, mAdId, error);
    }


    /**
     * 激励广告开始展示
     */
    private static void callRewardAdStarted() {

        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
        DataCenterReportPresent.eventAdReport("ad_show_success", "DlightekAds", "RewardedAd", ad_place, mAdId, "show_ad_success");
    }

    /**
     * 激励广告奖励
     */
    private static void callRewardAdRewarded(GameRewardItem rewardItem) {

        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }

        // Rewarded reports use ad_type 0; only this reward report sets status 1, and the close and
        // click reports leave it unset.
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

    /**
     * 激励广告关闭
     */
    private static void callRewardAdClosed() {

        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "0";
        adReportData.action_type = "close";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;

        HttpClient.adReport(adReportData);
    }

    /**
     * 激励广告展示失败
     */
    private static void callRewardAdFailedToShow(String error) {

        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(error);
        }

        DataCenterReportPresent.eventAdReport("ad_show_failed", "DlightekAds", "RewardedAd", ad_place, mAdId, error);

    }

    /**
     * 激励广告点击
     */
    private static void callRewardAdOpened() {

        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "0";
        adReportData.action_type = "click";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }

}
