/*
 * Wraps the AppsFlyer SDK for attribution, ad revenue and in-app event reporting. initAF runs
 * once: it confirms the library is present and the dev key is non-empty, then sets the customer
 * id, initializes and starts tracking, caches the AppsFlyer UID and sends the bootstrap event.
 * Each report method returns early when AF_INVALID is set, otherwise builds its own parameter map
 * and passes it to eventReport. eventReport adds the common fields and logs the event, and on a
 * send error it stores the event through SPUtils.saveEventData. initAF reads AwInSDK.mActivity, so
 * that must be set before it is called.
 */
package com.zalnovio.sdk.ui.present.appsflyer;

import com.applovin.mediation.MaxAd;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class AppsFlyerPresent {

    /**
     * Set once initialization passes its checks, so later initAF calls stop at the guard and do
     * not initialize again.
     */
    public static boolean IS_INIT_SUCCESS = false;

    /**
     * Set when the AppsFlyer classes are absent or the dev key is empty; every report method then
     * only logs and returns.
     */
    public static boolean AF_INVALID = false;

    public static volatile ScheduledFuture<?> scheduledFuture;

    /**
     * 初始化
     */
    public static void initAF(String devKey) {
        // The class check lets the SDK run when the host app does not bundle AppsFlyer, instead of
        // failing with a missing-class error.
        boolean is_import= Kits.isLibraryImported("com.appsflyer.AppsFlyerLib");
        LogTool.d("appsflyer--isImport--"+is_import);
        if (!is_import) {
            AF_INVALID = true;
            LogTool.d("未导入appsflyer依赖库");
            return;
        }
        if (IS_INIT_SUCCESS) {
            return;
        }
        // An empty key marks AppsFlyer unusable rather than initializing it without a key.
        if (Kits.Empty.check(devKey)) {
            AF_INVALID = true;
            return;
        }
        IS_INIT_SUCCESS = true;
        // The conversion and attribution callbacks only log their payloads; nothing from them is
        // stored.
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {
                    @Override public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                        LogTool.d("AppsFlyer回调onConversionDataSuccess："+ FastJsonUtils.toJson(conversionDataMap));
                    }
                    @Override public void onConversionDataFail(String s) {
                        LogTool.d("AppsFlyer回调onConversionDataFail：" + s);
                    }
                    @Override public void onAppOpenAttribution(Map<String, String> map) {
                        LogTool.d("AppsFlyer回调onAppOpenAttribution："+ FastJsonUtils.toJson(map));
                    }
                    @Override public void onAttributionFailure(String s) {
                        LogTool.d("AppsFlyer回调onAttributionFailure：" + s);
                    }
                };
        // The customer user id is set before start, so the session is tied to Constants.OAID.
        AppsFlyerLib.getInstance().setCustomerUserId(Constants.OAID);
        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, AwInSDK.mActivity);
        // The AppsFlyer UID is cached in Constants.AFID.
        Constants.AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(AwInSDK.mActivity);
        LogTool.d("AppsFlyer uid："+Constants.AFID);
        // The ad revenue module is initialized with the Application here; eventMaxAdRevenue and
        // eventAdmobAdRevenue log through it.
        AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(AwInSDK.mActivity.getApplication()).build());
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().start(AwInSDK.mActivity);
        // The activation event is sent right after start.
        activateReport();
    }

    /**
     * 启动上报
     */
    public static void activateReport() {
        if (AF_INVALID) {
            LogTool.d("启动、激活上报失败，AF未启用");
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        eventReport(ChannelReportPresent.BOOTSTRAP, requestParams);
    }

    public static void eventMaxAdRevenue(MaxAd maxAd) {
        if (AF_INVALID) {
            LogTool.d("eventMaxAdRevenue失败，AF未启用");
            return;
        }
        Map<String, String> additionalParameters = new HashMap<>();
        // MAX revenue is passed through unchanged in USD, with an empty extra-parameter map.
        AppsFlyerAdRevenue.logAdRevenue(maxAd.getNetworkName(),
                MediationNetwork.applovinmax, Currency.getInstance(Locale.US), maxAd.getRevenue(), additionalParameters);
    }

    public static void eventAdmobAdRevenue(AdapterResponseInfo info, AdValue adValue) {
        if (AF_INVALID) {
            LogTool.d("eventAdmobAdRevenue，AF未启用");
            return;
        }
        Map<String, String> additionalParameters = new HashMap<>();
        // AdMob reports micros, so the value is converted to currency units: 1,250,000 micros /
        // 1,000,000 = 1.25 USD.
        AppsFlyerAdRevenue.logAdRevenue(info.getAdSourceName(), MediationNetwork.googleadmob,
                Currency.getInstance(Locale.US), adValue.getValueMicros() /1000000d, additionalParameters);
    }

    /**
     * 登录
     */
    public static void loginReport(LoginResultBean.DataBean dataBean) {
        if (AF_INVALID) {
            LogTool.d("登录上报失败，AF未启用");
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        // loginReport and registerReport build the same two fields and differ only in the event
        // name.
        requestParams.put("af_registration_method", dataBean.type);
        requestParams.put("af_customer_user_id", dataBean.account);
        eventReport("af_login", requestParams);
    }

    /**
     * 注册
     */
    public static void registerReport(LoginResultBean.DataBean dataBean) {
        if (AF_INVALID) {
            LogTool.d("注册上报失败，AF未启用");
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("af_registration_method", dataBean.type);
        requestParams.put("af_customer_user_id", dataBean.account);
        eventReport("af_complete_registration", requestParams);
    }

    /**
     * 支付上报
     */
    public static void payReportEvent(PayData data) {
        if (AF_INVALID) {
            LogTool.d("支付上报失败，AF未启用");
            return;
        }
        // Only "inapp" orders become af_purchase; any other orderType sends nothing.
        if (data.orderType.equals("inapp")) {
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("af_currency", "USD");
            requestParams.put("af_order_id", data.orderNum);
            // amount_usd is sent as af_revenue, paired with the fixed "USD" currency.
            requestParams.put("af_revenue", data.amount_usd);
            requestParams.put("product_id", data.product_id);
            eventReport("af_purchase", requestParams);
        }
    }

    /**
     * 首充上报
     */
    public static void firstPayReport(PayData data) {
        if (AF_INVALID) {
            LogTool.d("首充上报失败，AF未启用");
            return;
        }
        // Unlike payReportEvent, this has no orderType filter and no product_id.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("af_currency", "USD");
        requestParams.put("af_order_id", data.orderNum);
        requestParams.put("af_revenue", data.amount_usd);
        eventReport(ChannelReportPresent.FIRST_PAY_REPORT, requestParams);
    }

    /**
     * 广告上报
     */
    public static void adReport() {
        if (AF_INVALID) {
            LogTool.d("广告上报失败，AF未启用");
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        eventReport(ChannelReportPresent.AD_REWARD, requestParams);
    }

    /**
     * Central sender: it adds the common fields to the caller's map in place, then logs the event
     * through AppsFlyerLib.
     */
    public static void eventReport(String eventName, Map<String, Object> requestParams) {
        if (AF_INVALID) {
            LogTool.d("上报失败，AF未启用");
            return;
        }
        // When a user is saved, their account overwrites any af_customer_user_id the caller set,
        // such as the one loginReport takes from dataBean.account.
        if (SPUtils.getUserInfo() != null){
            requestParams.put("af_customer_user_id", SPUtils.getUserInfo().account);
        }
        // Whole seconds since the epoch, truncated: 5,999 ms becomes 5.
        long currentUnix = System.currentTimeMillis()/1000L;
        requestParams.put("event_time", currentUnix);
        requestParams.put("device_id", Constants.OAID);
        requestParams.put("app_ver", Kits.Package.getVersionName());
        requestParams.put("sdk_ver", Constants.SDKVersionName.VERSION_NAME);
        requestParams.put("channel_id", Constants.CHANNEL_ID);
        // The listener captures the same map, so the error fields are added on top of the
        // parameters that were sent.
        AppsFlyerRequestListener appsFlyerRequestListener = new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogTool.d("AF——Event sent successfully");
            }

            @Override
            public void onError(int i, String s) {
                LogTool.d("AF——Event failed to be sent:\n" +
                        "Error code: " + i + "\n" + "Error description: " + s);
                // A failed send is stored as a report_error_af event carrying the original event
                // name plus the AppsFlyer error code and text.
                EventData.EventsBean bean = new EventData.EventsBean();
                bean.event = "report_error_af";
                requestParams.put("af_failed_eventname", eventName);
                requestParams.put("error_code", i);
                requestParams.put("error_info", s);
                bean.properties = requestParams;
                SPUtils.saveEventData(bean);
            }
        };
        // The application context is used rather than the activity.
        AppsFlyerLib.getInstance().logEvent(AwInSDK.mActivity.getApplicationContext(),
                eventName, requestParams, appsFlyerRequestListener);
    }
}
