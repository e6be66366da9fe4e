/*
 * Routes the SDK's AdMob calls to the per-format presenters in this package. init starts
 * MobileAds, and once its completion callback runs it reports success and sets AD_INIT_FLAG. After
 * that, the load, show, hide, readiness and destroy methods hand off to the matching presenter.
 * The four static maps hold ad-unit IDs keyed by scene ID, and nothing in this class fills them.
 * Most entry points check AD_INIT_FLAG first, but that check only writes a log line, and the
 * delegated call runs in either case.
 */
package com.zalnovio.sdk.ui.present.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdmobPresent {

    /**
     * Set true only inside the MobileAds completion callback, so it stays false between init() and
     * that callback. init() also sets it false when the library check fails.
     * BannerAdPresent.loadAd refuses to load while it is false.
     */
    public static boolean AD_INIT_FLAG = false;

    public static HashMap<String, String> rewardedAd = new HashMap<>();

    public static HashMap<String, String> interstitialAd = new HashMap<>();

    /**
     * BannerAdPresent.loadAd looks up its sceneId here. An empty map and a missing key fail with
     * different messages.
     */
    public static HashMap<String, String> bannerAd = new HashMap<>();

    public static HashMap<String, String> openAd = new HashMap<>();

    /**
     * Registers Constants.ADID as the test device list, then opens the AdMob ad inspector over the
     * given activity. The close callback only logs, whatever AdInspectorError it receives.
     */
    public static void adDebugger(Activity activity) {
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        List<String> testDeviceIds = Arrays.asList(Constants.ADID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // This is a global setting, so it applies to every ad request made after this call, not
        // just to the inspector.
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.openAdInspector(activity, new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(AdInspectorError adInspectorError) {
                LogTool.d("AdmobSdk--adDebugger");
            }
        });

    }

    /**
     * 初始化失败的回调
     *
     * @param message
     */
    private static void callInitFailed(String message) {
        LogTool.d("AdmobSdk--callInitFailed:" + message);
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdFailed(message);
        }
        DataCenterReportPresent.eventAdInit("admob", "Failed", message);
    }

    /**
     * 初始化成功的回调
     */
    private static void callInitSuccess() {
        // Notifies the app's init listener when one is registered, then reports the success event
        // to the data center with an empty message.
        LogTool.d("AdmobSdk--callInitSuccess");
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdSuccess();
        }
        DataCenterReportPresent.eventAdInit("admob", "Success", "");
    }

    /**
     * 隐藏banner
     *
     * @param activity
     */
    public static void hideBanner(Activity activity) {
        LogTool.d("AdmobSdk--hideBanner ");
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        BannerAdPresent.hideBanner();
    }

    /**
     * 初始化admob
     */
    public static void init() {
        // The class-name check comes before any MobileAds call. When it reports the library
        // missing, the method returns with the flag false and no init listener callback.
        boolean isImport = Kits.isLibraryImported("com.google.android.gms.ads.MobileAds");
        LogTool.d("Admob--isImport--" + isImport);
        if (!isImport) {
            AD_INIT_FLAG = false;
            LogTool.d("未导入Admob依赖库");
            return;
        }

        // Initialization is asynchronous. The status argument is logged but not inspected, so any
        // completion counts as success. callInitSuccess runs before the flag is set, so code that
        // runs synchronously inside initAdSuccess still sees AD_INIT_FLAG false.
        MobileAds.initialize(AwInSDK.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogTool.d("MobileAds初始化成功");
                LogTool.d("s" + MobileAds.getInitializationStatus());
                callInitSuccess();
                AD_INIT_FLAG = true;
            }
        });
    }

    /**
     * Dispatches on the ad type to the matching presenter, and any other value, including null,
     * gives false. For example, AdType.BANNER returns BannerAdPresent.isReadyAD(), which is true
     * only after a banner has loaded.
     */
    public static boolean isReadyAD(AdType admobType) {
        LogTool.d("isReadyAD type：" + admobType);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        if (admobType == AdType.BANNER) {
            return BannerAdPresent.isReadyAD();
        } else if (admobType == AdType.REWARDED) {
            return RewardedAdPresent.isReadyAD();
        } else if (admobType == AdType.INTERSTITIAL) {
            return InterstitialAdPresent.isReadyAD();
        } else if (admobType == AdType.OPENAD) {
            return OpenAdPresent.isReadyAD();
        }
        return false;
    }

    /**
     * 加载banner
     *
     * @param sceneId       场景ID
     * @param adContainerV
     */
    public static void loadBanner(String sceneId, final ViewGroup adContainerV, String ext) {
        LogTool.d("AdmobSdk--loadBanner-sceneId=" + sceneId);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        BannerAdPresent.loadAd(sceneId, adContainerV, ext);
    }

    /**
     * 加载插屏
     *
     * @param sceneId   场景ID
     * @param adPlace   广告唯一ID
     * @param isPreload 是否预加载
     * @param timeOut   超时时间
     */
    public static void loadInterstitial(String sceneId, String adPlace, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        InterstitialAdPresent.loadAd(sceneId, adPlace, isPreload, timeOut, ext);
    }

    /**
     * 加载开屏广告
     *
     * @param sceneId   场景ID
     * @param adPlace   广告唯一ID
     * @param isPreload 是否预加载
     * @param timeOut   超时时间
     */
    public static void loadOpenAd(String sceneId, String adPlace, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadOpenAd-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        OpenAdPresent.loadAd(sceneId, adPlace, isPreload, timeOut, ext);
    }

    /**
     * 加载激励视频
     *
     * @param sceneId   场景ID
     * @param adPlace   广告唯一ID
     * @param isPreload 是否预加载
     * @param timeOut   超时时间
     */
    public static void loadRewarded(String sceneId, String adPlace, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        RewardedAdPresent.loadAd(sceneId, adPlace, isPreload, timeOut, ext);
    }

    /**
     * destroy
     *
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        // Tears down the rewarded, interstitial and banner presenters in that order, passing along
        // the same activity.
        LogTool.d("AdmobSdk--onDestroy");
        RewardedAdPresent.onDestroy(activity);
        InterstitialAdPresent.onDestroy(activity);
        BannerAdPresent.onDestroy(activity);
    }

    /**
     * 展示banner
     *
     * @param sceneId 场景ID
     */
    public static void showBanner(String sceneId, String ad_place, String ext) {
        LogTool.d("AdmobSdk--showBanner-sceneId=" + sceneId + ";ext=" + ext);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
        }
        // ad_place must be set before showAd, because showAd reports the show event with the
        // current value. This overwrites the scene ID that loadAd stored there.
        BannerAdPresent.ad_place = ad_place;
        BannerAdPresent.showAd();
    }
}
