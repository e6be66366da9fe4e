/*
 * Fronts AppLovin MAX ad mediation for the SDK. init checks that the library is present and that
 * the manifest holds an AppLovinSdkKey, then initializes the SDK with the "max" provider. Its
 * success callback notifies AwInSDK.adInitListener, reports the event through
 * DataCenterReportPresent and sets the shared AD_INIT_FLAG. The load, show, hide, readiness and
 * destroy methods route to the per-format presenters for banner, interstitial, rewarded and open
 * ads. Apart from adDebugger they only log when the flag is false and still delegate, so those
 * presenters see every call whatever the init state.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import java.util.HashMap;

public class ApplovinPresent {

    /**
     * Becomes true only after the SDK reports initialization; adDebugger is the only method that
     * refuses to run while it is false.
     */
    public static boolean AD_INIT_FLAG = false;

    public static HashMap<String, String> rewardedAd = new HashMap<>();
    public static HashMap<String, String> interstitialAd = new HashMap<>();
    public static HashMap<String, String> bannerAd = new HashMap<>();
    public static HashMap<String, String> openAd = new HashMap<>();

    /**
     * AppLovinSdk调试窗口打开
     * @param activity
     */
    public static void adDebugger(Activity activity){
        LogTool.d("AppLovinSdk--adDebugger");
        // The mediation debugger needs an initialized SDK, so this is the one method that returns
        // early instead of delegating.
        if ( !AD_INIT_FLAG ) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
            return;
        }
        AppLovinSdk.getInstance( activity ).showMediationDebugger();
    }

    /**
     * 执行回调
     */
    private static void callInitFailed(String msg) {
        // Notifies the registered listener, if any, and reports a failed init event that carries
        // the message.
        LogTool.d("AppLovinSdk--callInitFailed:" + msg);
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdFailed(msg);
        }
        // The report is sent even when no listener is registered.
        DataCenterReportPresent.eventAdInit("AppLovin MAX", "Failed", msg);
    }

    private static void callInitSuccess() {
        LogTool.d("AppLovinSdk--callInitSuccess");
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdSuccess();
        }
        // Success is reported with an empty message and, like the failure path, whether or not a
        // listener exists.
        DataCenterReportPresent.eventAdInit("AppLovin MAX", "Success", "");
    }

    /**
     * 隐藏banner广告
     * @param activity
     */
    public static void hideBanner(Activity activity) {
        LogTool.d("AppLovinSdk--hideBanner ");
        // Without braces only the log line is conditional; the banner is hidden in every case.
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        BannerAdPresent.hideBanner();
    }

    /**
     * SDK初始化
     */
    public static void init() {
        boolean isImport = Kits.isLibraryImported("com.applovin.sdk.AppLovinSdk");
        LogTool.d("AppLovin MAX --isImport--" + isImport);
        if (!isImport) {
            AD_INIT_FLAG = false;
            LogTool.d("未导入AppLovin MAX Sdk依赖库");
            return;
        }
        // Read from AndroidManifest meta-data. An empty or missing key logs and returns without
        // notifying the listener, which leaves AD_INIT_FLAG false.
        String ApplovinKey = Kits.Package.getAppMetaData("AppLovinSdkKey");
        if (Kits.Empty.check(ApplovinKey)) {
            LogTool.d("缺少AppLovin MAX参数，请检查AndroidManifest的AppLovinSdkKey参数");
            return;
        }
        LogTool.d("AppLovin MAX SDK_key=" + ApplovinKey);
        final AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder(ApplovinKey, AwInSDK.mActivity).setMediationProvider("max").build();
        //开启详细日志
        AppLovinSdk.getInstance(AwInSDK.mActivity).getSettings().setVerboseLogging(true);
        // The flag changes only when this listener fires; no failure branch exists in it, so until
        // then every call runs with the flag false.
        AppLovinSdk.getInstance(AwInSDK.mActivity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
                LogTool.d("AppLovinSdk初始化成功");
                LogTool.d("isTestMode=" + appLovinSdkConfiguration.isTestModeEnabled());
                // The listener is told before the flag is set, so code running inside
                // initAdSuccess still sees AD_INIT_FLAG as false, and adDebugger called from there
                // would return early.
                ApplovinPresent.callInitSuccess();
                AD_INIT_FLAG = true;
            }
        });
    }


    /**
     * 判断广告是否准备好
     * @param type
     * @return
     */
    public static boolean isReadyAD(AdType type) {
        LogTool.d("isReadyAD type：" +type);
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        // Each format asks its own presenter; a null or unlisted type falls through and returns
        // false.
        if ( type == AdType.BANNER ) {
            return BannerAdPresent.isReadyAD();
        }
        if ( type == AdType.REWARDED ) {
            return RewardedAdPresent.isReadyAD();
        }
        if ( type == AdType.INTERSTITIAL ) {
            return InterstitialAdPresent.isReadyAD();
        }
        if ( type == AdType.OPENAD ) {
            return OpenAdPresent.isReadyAD();
        }
        return false;
    }

    /**
     * 加載banner广告
     * @param sceneId
     * @param mBannerContainer
     */
    public static void loadBanner(String sceneId, ViewGroup mBannerContainer, String adTag) {
        LogTool.d("AppLovinSdk--loadBanner-sceneId=" + sceneId );
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        // Arguments pass through unchanged; the interstitial, open and rewarded loaders below do
        // the same with their scene, placement, preload and timeout values.
        BannerAdPresent.loadAd(sceneId, mBannerContainer, adTag);
    }

    /**
     * 加载插屏广告
     * @param sceneId
     * @param isPreload
     * @param adTag
     */
    public static void loadInterstitial(String sceneId, String ad_place, boolean isPreload, int timeOut, String adTag) {
        LogTool.d("AppLovinSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        InterstitialAdPresent.loadAd(sceneId, ad_place, isPreload, timeOut, adTag);
    }

    /**
     * 加载开屏广告
     * @param sceneId
     * @param isPreload
     * @param adTag
     */
    public static void loadOpenAd(String sceneId, String ad_place, boolean isPreload, int timeOut, String adTag) {
        LogTool.d("AppLovinSdk---sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        OpenAdPresent.loadAd(sceneId, ad_place, isPreload, timeOut, adTag);

    }

    /**
     * 加载视频广告
     * @param sceneId
     * @param isPreload
     * @param adTag
     */
    public static void loadRewarded(String sceneId, String ad_place, boolean isPreload, int timeOut, String adTag) {
        LogTool.d("AppLovinSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        RewardedAdPresent.loadAd(sceneId, ad_place, isPreload, timeOut, adTag);
    }

    /**
     * Activity销毁时调用
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("AppLovinSdk--onDestroy");
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        // Only the rewarded, interstitial and banner presenters receive the activity here.
        RewardedAdPresent.onDestroy(activity);
        InterstitialAdPresent.onDestroy(activity);
        BannerAdPresent.onDestroy(activity);
    }

    /**
     * 显示banner广告（需要提前调用loadBanner方法加载广告）
     * @param sceneId
     * @param ad_place
     * @param adTag
     */
    public static void showBanner(String sceneId, String ad_place, String adTag) {
        if ( !AD_INIT_FLAG )
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        // Stores the placement on BannerAdPresent's static field before showing; the banner should
        // already be loaded through loadBanner.
        BannerAdPresent.ad_place = ad_place;
        BannerAdPresent.showAd();
    }

}
