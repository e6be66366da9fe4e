/*
 * Entry point for Huawei ads. init checks that the HwAds class can be found, then either marks the
 * channel failed or initialises HwAds, and reports the result to AwInSDK.adInitListener when
 * present and to DataCenterReportPresent.eventAdInit. The other public methods check
 * AD_INIT_FAILED before acting. Rewarded and interstitial loading and readiness are handed to
 * RewardedAdPresent and InterstitialAdPresent in this package, while the open-ad, banner, destroy
 * and debugger methods only log and check the flag.
 */
package com.zalnovio.sdk.channel_ad.hwads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.huawei.hms.ads.HwAds;
import com.overseas.sdk.m.DebugLog;

import java.util.HashMap;

/**
 * Entry point for the Huawei ads channel. Each public call checks AD_INIT_FAILED before doing
 * anything else.
 */
public class HwAdPresent {

    /**
     * Starts false, so calls made before init pass the guards; init only ever sets it to true,
     * when the HwAds class cannot be found.
     */
    public static boolean AD_INIT_FAILED = false;

    /**
     * Maps from scene id to ad id; InterstitialAdPresent looks up interstitialAd by scene id, and
     * BannerAdPresent checks bannerAd for emptiness.
     */
    public static HashMap<String, String> rewardedAd = new HashMap<>(); //激励广告
    public static HashMap<String, String> interstitialAd = new HashMap<>(); //插屏广告
    public static HashMap<String, String> bannerAd = new HashMap<>(); //横幅广告
    public static HashMap<String, String> openAd = new HashMap<>(); //开屏广告

    //初始化华为广告sdk
    public static void init(final Activity activity) {
        // Looking the class up by name first keeps HwAds.init from running when the dependency is
        // not packaged.
        boolean isImport = Kits.isLibraryImported("com.huawei.hms.ads.HwAds");
        LogTool.d("isImport--" + isImport);
        if (!isImport) {
            AD_INIT_FAILED = true;
            LogTool.d("未导入HwAds依赖库");
            callInitFailed("未导入HwAds依赖库");
            return;
        }
        // Uses the application context of AwInSDK.mActivity, so that field must be set before
        // init.
        HwAds.init(AwInSDK.mActivity.getApplicationContext());
        callInitSuccess();
    }

    private static void callInitFailed(String msg) {
        DebugLog.log("HwAds--callInitFailed:", msg);
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdFailed(msg);
        }
        //埋点
        DataCenterReportPresent.eventAdInit("HwAds", "Failed", msg);
    }

    private static void callInitSuccess() {
        LogTool.d("HwAds--callInitSuccess");
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdSuccess();
        }
        //埋点
        DataCenterReportPresent.eventAdInit("HwAds", "Success", "");
    }

    /*
     * 获取华为广告展示状态
     * */
    public static boolean isReadyAD(AdType type) {
        LogTool.d("isReadyAD type：" + type);
        // The result is false whenever AD_INIT_FAILED is true, before the type is looked at.
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return false;
        }

        // BANNER always reports not ready, and any type other than REWARDED or INTERSTITIAL falls
        // through to false.
        if (type == AdType.BANNER) {

            return false;
        } else if (type == AdType.REWARDED) {

            return RewardedAdPresent.isReadyAD();
        } else if (type == AdType.INTERSTITIAL) {

            return InterstitialAdPresent.isReadyAD();
        }
        return false;
    }

    /**
     * 加载激励广告
     *
     * @param sceneId   广告位id
     * @param isPreload 是否预加载广告
     */
    public static void loadRewarded(String sceneId, String placement, boolean isPreload, int timeoutTime, String adExt) {
        // The log line runs before the flag check, so refused calls still appear in the log.
        LogTool.d("HwAdSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeoutTime);

        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }
        // With no import, this resolves to RewardedAdPresent in this package, not the dlightads
        // class, and receives the same arguments.
        RewardedAdPresent.loadAd(sceneId, placement, isPreload, timeoutTime, adExt);
    }

    /**
     * 加载插屏广告
     *
     * @param sceneId 广告位id
     */
    public static void loadInterstitial(String sceneId, String placement, boolean isPreload, int timeoutTime, String adExt) {
        LogTool.d("HwAdSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeoutTime);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }
        // When the flag is clear, InterstitialAdPresent repeats the init check and validates the
        // scene id and configured ad id itself.
        InterstitialAdPresent.loadAd(sceneId, placement, isPreload, timeoutTime, adExt);

    }

    /**
     * 加载开屏广告
     *
     * @param sceneId      广告位id
     * @param isPreload    是否预加载广告
     */
    public static void loadOpenAd(String sceneId, String placement, boolean isPreload, int timeoutTime, String adExt) {
        // Only the log line and the flag check run here, and no open ad is requested.
        LogTool.d("HwAdSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeoutTime);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }

    }

    /**
     * 加载banner广告
     *
     * @param sceneId      广告位id
     * @param viewGroup    父layout
     */
    public static void loadBanner(String sceneId, ViewGroup viewGroup, String adExt) {
        DebugLog.log("HwAdSdk--loadBanner-sceneId=", sceneId);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }

    }

    /**
     * 展示banner广告
     *
     * @param sceneId      广告位id
     * @param placement 展示的广告位别名
     * @param adExt        展示的广告的拓展数据
     */
    public static void showBanner(String sceneId, String placement, String adExt) {
        LogTool.d("HwAds--showBanner-sceneId=" + sceneId + ";ext=" + adExt);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }
    }

    /**
     * 隐藏banner广告
     *
     * @param activity Activity
     */
    public static void hideBanner(Activity activity) {
        LogTool.d("HwAds--hideBanner ");
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }

    }

    /**
     * 广告的销毁
     *
     * @param activity OnDestroy()方法中调用即可
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("HwAds--onDestroy");
        // Beyond the log line and the flag check, no cleanup runs for this channel.
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }
    }

    /**
     * 广告调试
     */
    public static void adDebugger(Activity activity) {
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，HwAds未初始化，或未导入HwAds依赖库");
            return;
        }
    }
}
