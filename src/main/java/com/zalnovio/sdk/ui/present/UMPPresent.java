/*
 * Runs Google's User Messaging Platform consent flow and starts the ad networks once ads may be
 * requested. initUMPSDK asks for a consent info update; on success it loads and shows the consent
 * form if one is required, and when that form flow ends it checks canRequestAds. It also checks
 * canRequestAds right away, so consent stored from an earlier session can start ads before the
 * update returns. Both paths go through initializeAdSDK, which the isAdSDKInit flag limits to one
 * run.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class UMPPresent {
    private static boolean isResetUMP = false; //是否重置ump授权信息
    private static boolean isUseEEA = false; //是否启用欧洲经济区规则测试（开启此选项可在模拟器中进入授权弹窗界面）
    private static boolean isUseTestDevice = false;  //是否使用测试设备（此选项可用于模拟器中查出设备ID，查出ID后将ID添加到下述代码中执行）

    private static ConsentInformation consentInformation;
    private static boolean isAdSDKInit = false; //广告SDK是否已初始化

    //请求UMP同意信息，可请求广告时初始化广告SDK
    public static void initUMPSDK() {
        if (isUseTestDevice && isUseEEA) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(AwInSDK.mActivity)
                    //欧经区
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)   //设置地理位置
                    // 测试设备的哈希ID
                    .addTestDeviceHashedId("b5454152-ac71-444e-b199-1c2b170b603b")
                    .build();
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)          //是否未定年龄适用
                .build();

        // Relies on AwInSDK.mActivity being set before this call.
        consentInformation = UserMessagingPlatform.getConsentInformation(AwInSDK.mActivity); //获取ConsentInformation实例
        // 更新同意信息，成功后按需加载并展示同意表单
        consentInformation.requestConsentInfoUpdate(
                AwInSDK.mActivity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(    //如果需要，该方法加载同意表单并将其呈现给用户。
                        AwInSDK.mActivity,
                        loadAndShowError -> {
                            // Consent gathering process ended.
                            if (loadAndShowError != null) {
                                // Consent gathering failed.
                                LogTool.d(String.format("%s: %s", loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }

                        // This check runs even when the form failed to load or show, because
                        // consent given earlier may still allow ads.
                        if (consentInformation.canRequestAds()){
                            LogTool.d("initUMPSDK--可加载广告1");
                            initializeAdSDK();
                        }
                        }), requestConsentError -> {
                    // Consent gathering failed.
                    LogTool.d(String.format("%s: %s", requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                }
        );

        // Runs before the asynchronous update finishes, using consent saved from a previous
        // session.
        if (consentInformation.canRequestAds()) {
            //您可以初始化AdMob等第三方SDK
            LogTool.d("initUMPSDK--可加载广告2");
            initializeAdSDK();
        }
        //调试代码，重置ump
        if (isResetUMP) {
            consentInformation.reset();
        }
        // The flag is saved as soon as the request is sent, not when consent is actually obtained.
        SPUtils.save("aw_sdk_sp_ump_authorzation", Boolean.TRUE);
    }


    private static void initializeAdSDK() {
        // When client-side ads are off, isAdSDKInit stays false, so a later call can still start
        // the networks.
        if (!SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            return;
        }
        // Stored consent and the consent update can both allow ads; the networks start once.
        if (isAdSDKInit) {
            return;
        }
        isAdSDKInit = true;
        // AdMob and AppLovin each start only when their own config flag is set; AdPresent starts
        // only when Constants.CONFIG_AD_IDS is non-empty.
        if (SDKConfigPresent.IS_ADMOB_AD) {
            AdmobPresent.init();
        }
        if (SDKConfigPresent.IS_APPLOVIN_AD) {
            ApplovinPresent.init();
        }
        if (!Kits.Empty.check(Constants.CONFIG_AD_IDS)){
            AdPresent.init();
        }
        LogTool.d("ump调用广告初始化接口");
    }
}
