/*
 * Bridges the SDK's ad facade to the gamead library for the dlightek channel. init checks that the
 * library class exists, starts AdInitializer, and turns the listener's result codes into success
 * or failure calls to AwInSDK.adInitListener and a data-center init event. Rewarded and
 * interstitial work is delegated to RewardedAdPresent and InterstitialAdPresent, which hold their
 * own state. The banner, open-ad, hide and debugger methods only log and check the shared failure
 * flag. onDestroy releases both delegates.
 */
package com.zalnovio.sdk.channel_ad.dlightads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.overseas.sdk.m.DebugLog;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.InitListener;

import java.util.HashMap;

/**
 * Presenter for the "dlightek" channel. AD_INIT_FAILED is true when the library is
 * missing or init reported 400. Every public method then logs and returns early, and isReadyAD
 * returns false.
 */
public class DlightekAdPresent {

    /**
     * Defaults to false, so calls made before init finishes are not blocked. This file only ever
     * sets it to true, so once set it stays set for the process.
     */
    public static boolean AD_INIT_FAILED;
    public static HashMap<String, String> rewardedAd = new HashMap<>();
    public static HashMap<String, String> interstitialAd = new HashMap<>();
    public static HashMap<String, String> bannerAd = new HashMap<>();
    public static HashMap<String, String> openAd = new HashMap<>();

    /**
     * The timeout is passed on unchanged. InterstitialAdPresent treats its own timeout as seconds.
     */
    public static void loadRewarded(String sceneId, final String ad_place, final boolean isPreload, final int timeout, final String ext) {
        LogTool.d("DlightekAd--loadVideo-" + "sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
        RewardedAdPresent.loadAd(sceneId, ad_place, isPreload, timeout, ext);
    }

    public static void loadBanner(String sceneId, ViewGroup bannerView, String ext) {
        DebugLog.log("HwAdSdk--loadBanner-sceneId=", sceneId);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
    }

    public static void loadInterstitial(String sceneId, final String ad_place, final boolean isPreload, final int timeOut, final String ext) {
        LogTool.d("DlightekAd--loadInterstitial-" + "sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
        InterstitialAdPresent.loadAd(sceneId, ad_place, isPreload, timeOut, ext);
    }

    public static void loadOpenAd(String sceneId, final String ad_place, final boolean isPreload, final int timeOut, final String ext) {
        LogTool.d("DlightekAd--loadInterstitial-" + "sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
    }

    public static void showBanner(String sceneId, String ad_place, String ext) {
        LogTool.d("DlightekAd--showBanner-" + "sceneId=" + sceneId + ";ext=" + ext);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
    }

    public static void hideBanner(Activity activity) {
        LogTool.d("DlightekAd--hideBanner ");
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
    }

    public static void adDebugger(Activity activity) {
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
        }
    }

    /**
     * Only REWARDED and INTERSTITIAL are asked of a delegate. Every other AdType answers false
     * even after a successful init.
     */
    public static boolean isReadyAD(final AdType adType) {
        LogTool.d("isReadyAD type：" + adType);
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return false;
        }

        if (adType == AdType.REWARDED) {
            return RewardedAdPresent.isReadyAD();
        } else if (adType == AdType.INTERSTITIAL) {
            return InterstitialAdPresent.isReadyAD();
        }
        return false;
    }

    public static void init(final Activity activity) {
        // Checks for the class by name before AdInitializer is touched, so a missing dependency
        // takes the failure path instead of failing when that class is first used.
        boolean isImport = Kits.isLibraryImported("com.transsion.gamead.AdInitializer");
        LogTool.d("isImport--" + isImport);
        if (!isImport) {
            AD_INIT_FAILED = true;
            callInitFailed("未导入DlightekAd依赖库");
            return;
        }
        // The listener is registered after init is started. Its callback is the only place a
        // reported failure sets the flag.
        AdInitializer.init(activity.getApplication(), "release", true);
        AdInitializer.setInitListener(new InitListener() {
            @Override
            public void onStateChange(int code, String msg) {
                // 初始化回调
                if (code == 200) {
                    LogTool.d("初始化成功，推荐在这里预加载插屏和激励广告等");
                    callInitSuccess();
                } else if (code == 400) {
                    // Setting the flag here makes every later public call log and return early,
                    // and makes isReadyAD answer false.
                    AD_INIT_FAILED = true;
                    LogTool.d("初始化失败，失败原因=" + msg);
                    callInitFailed(msg);
                }
            }
        });
    }

    /**
     * Destroys both delegates, cancelling InterstitialAdPresent's pending timeout and releasing
     * its ad.
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("DlightekAd--onDestroy");
        if (AD_INIT_FAILED) {
            LogTool.d("调用失败，DlightekAd初始化失败，或未导入DlightekAd依赖库");
            return;
        }
        RewardedAdPresent.onDestroy();
        InterstitialAdPresent.onDestroy();
    }

    /**
     * The app listener is optional, but the failure event is reported to the data center whether
     * or not a listener is set.
     */
    private static void callInitFailed(String fail) {
        DebugLog.log("DlightekAd--callInitFailed:", fail);
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdFailed(fail);
        }
        DataCenterReportPresent.eventAdInit("DlightekAd", "Failed", fail);
    }

    private static void callInitSuccess() {
        LogTool.d("DlightekAd--callInitSuccess");
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdSuccess();
        }
        DataCenterReportPresent.eventAdInit("DlightekAd", "Success", "");
    }

}
