/*
 * Starts the Adjust SDK, reports events and ad revenue to it, and sends attribution to the server
 * once. initAdjust checks that the library is present and that a token is given, then builds the
 * config. It either re-sends attribution stored earlier or waits for it through a change listener
 * and a polling task. It then starts the SDK, hooks resume and pause to activity lifecycle, and
 * reports the start event. The other public methods return early while ADJUST_INVALID is set;
 * eventReport also needs IS_INIT_SUCCESS. Nothing in this class assigns the event token fields or
 * EVENT_MAP.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdjustPresent {

    //启动
    public static String EVENT_START;
    //登录
    public static String EVENT_LOGIN;
    //注册
    public static String EVENT_REG;
    //次日留存
    public static String EVENT_RETAINED;
    //首次充值
    public static String EVENT_FIRST_RECHARGE;
    //支付
    public static String EVENT_PAY;
    //新用户付费
    public static String EVENT_NEW_USER_PAY;
    //内购支付成功
    public static String EVENT_PAY_SUCCESS;
    //广告收益
    public static String EVENT_AD_REVENUE;
    //广告奖励
    public static String EVENT_AD_REWARD;

    //是否已处理过attribution数据
    private static boolean IS_HANDLE_CALLBACK_ADJUST_DATA = false;
    /**
     * Set once initAdjust passes the library and token checks. It makes later initAdjust calls
     * return at once and lets eventReport send.
     */
    private static boolean IS_INIT_SUCCESS = false;
    /**
     * Maps a caller's event name to the token sent to Adjust; eventReport swaps in the mapped
     * value only when it is non-empty, else uses the name as the token.
     */
    public static volatile HashMap<String, String> EVENT_MAP = new HashMap<>();
    /**
     * Set to true when the library is missing or the token is empty, and to false once both checks
     * pass.
     */
    public static boolean ADJUST_INVALID;

    /**
     * Forwards resumed and paused activities to Adjust so sessions follow the foreground app; the
     * other lifecycle events are ignored.
     */
    public static final class AdjustActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Handle of the attribution polling task; cancelled and cleared by the first call with a
     * non-null attribution.
     */
    public static volatile ScheduledFuture<?> scheduledFuture;

    /**
     * Synchronized because the change listener and the polling thread both call it. A null
     * attribution is ignored and polling goes on. Any non-null one stops polling, then the data is
     * skipped if stored data exists or it was handled before. Otherwise it is stored and sent
     * once.
     */
    private static synchronized void handleCallBackAdjustData(AdjustAttribution adjustAttribution) {
        if (adjustAttribution == null) {
            return;
        }
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if (!Kits.Empty.check(SPUtils.getAdjustData())) {
            return;
        }
        if (IS_HANDLE_CALLBACK_ADJUST_DATA) {
            return;
        }
        IS_HANDLE_CALLBACK_ADJUST_DATA = true;
        LogTool.d(FastJsonUtils.toJson(adjustAttribution));
        AdjustData adjustData = new AdjustData();
        adjustData.adid = Constants.OAID;
        adjustData.package_name = DeviceUtil.getPackageName();
        adjustData.tracker_token = adjustAttribution.trackerToken;
        adjustData.tracker_name = adjustAttribution.trackerName;
        adjustData.network = adjustAttribution.network;
        adjustData.campaign = adjustAttribution.campaign;
        adjustData.ad_group = adjustAttribution.adgroup;
        adjustData.creative = adjustAttribution.creative;
        adjustData.click_label = adjustAttribution.clickLabel;
        adjustData.ad_id = adjustAttribution.adid;
        adjustData.cost_type = adjustAttribution.costType;
        adjustData.cost_amount = adjustAttribution.costAmount;
        adjustData.cost_currency = adjustAttribution.costCurrency;
        //将数据写入本地
        SPUtils.setAdjustData(FastJsonUtils.toJson(adjustData));
        HttpClient.adjustDataReport(adjustData);
    }

    public static void reportEvent(String eventName) {
        eventReport(eventName, null);
    }

    /**
     * Order matters: the library check, then the already-initialised check, then the token check,
     * so a second call never rebuilds the config or registers a second lifecycle callback.
     */
    public static void initAdjust(String appToken) {
        boolean isImport = Kits.isLibraryImported("com.adjust.sdk.AdjustConfig");
        LogTool.d("Adjust--isImport--" + isImport);
        if (isImport) {
        } else {
            ADJUST_INVALID = true;
            LogTool.d("未导入Adjust依赖库");
            return;
        }
        if (IS_INIT_SUCCESS) {
            return;
        }
        if (Kits.Empty.check(appToken)) {
            ADJUST_INVALID = true;
            return;
        }
        IS_INIT_SUCCESS = true;

        String localAdjustData = SPUtils.getAdjustData();
        LogTool.d("本地Adjust数据：", localAdjustData);

        ADJUST_INVALID = false;

        AdjustConfig adjustConfig = new AdjustConfig(AwInSDK.mApplication, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        String fb_id = Kits.Package.getAppMetaData("com.facebook.sdk.ApplicationId");
        if (!Kits.Empty.check(fb_id)) {
            adjustConfig.setFbAppId(fb_id);
        }
        // Stored attribution is re-sent on every launch, and then neither the listener nor polling
        // is set up.
        if (!Kits.Empty.check(localAdjustData)) {
            HttpClient.adjustDataReport(FastJsonUtils.toObj(localAdjustData, AdjustData.class));
        } else {
            adjustConfig.setOnAttributionChangedListener(adjustAttribution -> {
                LogTool.w("Adjust回调Attribution：" + FastJsonUtils.toJson(adjustAttribution));
                handleCallBackAdjustData(adjustAttribution);
            });
            //定时从adjust主动获取attribution
            scheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
                AdjustAttribution adjustAttribution = Adjust.getAttribution();
                LogTool.w("延迟获取Attribution：" + FastJsonUtils.toJson(adjustAttribution));
                handleCallBackAdjustData(adjustAttribution);
            }, 4, 15, TimeUnit.SECONDS);
        }

        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        adjustConfig.setNeedsCost(true);
        adjustConfig.setSendInBackground(true);
        adjustConfig.setDelayStart(4);
        Adjust.onCreate(adjustConfig);
        Adjust.onResume();
        Adjust.setEnabled(true);
        //注册adjust生命周期，以便在onResume和onPause时调用
        AwInSDK.mApplication.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
        // The OAID goes out with every session as both a callback and a partner parameter.
        Adjust.addSessionCallbackParameter("oaid", Constants.OAID);
        Adjust.addSessionPartnerParameter("oaid", Constants.OAID);
        // Goes through eventReport, so EVENT_START may be remapped by EVENT_MAP, and an empty
        // value is logged and not sent.
        reportEvent(EVENT_START);
    }


    public static void payReportEvent(PayData payData) {
        if (ADJUST_INVALID) {
            LogTool.d("支付上报失败，adjust未启用");
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(EVENT_PAY_SUCCESS);
        // Revenue is taken from amount_usd and always tagged "USD".
        adjustEvent.setRevenue(payData.amount_usd, "USD");
        Adjust.trackEvent(adjustEvent);
    }

    public static void firstPayReport(PayData payData) {
        if (ADJUST_INVALID) {
            LogTool.d("首充上报失败，adjust未启用");
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(EVENT_FIRST_RECHARGE);
        adjustEvent.setRevenue(payData.amount_usd, "USD");
        Adjust.trackEvent(adjustEvent);
    }


    public static void eventAdmobAdRevenue(AdapterResponseInfo adapterResponseInfo, AdValue adValue) {
        if (ADJUST_INVALID) {
            LogTool.d("eventAdmobAdRevenue，adjust未启用");
            return;
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
        // AdMob values are in micros: 2500000 becomes 2.5 in the ad's own currency code.
        adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1E06, adValue.getCurrencyCode());
        adjustAdRevenue.setAdRevenueNetwork(adapterResponseInfo.getAdSourceName());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    public static void eventMaxAdRevenue(MaxAd ad) {
        if (ADJUST_INVALID) {
            LogTool.d("eventMaxAdRevenue失败，adjust未启用");
            return;
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
        // MAX revenue is passed as a plain amount and tagged "USD".
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }


    /**
     * Sends one event under envAdjust after remapping. Payment events get revenue from paramMap;
     * every other event gets each entry as a callback parameter.
     */
    public static void eventReport(String envAdjust, Map<String, Object> paramMap) {
        if (!IS_INIT_SUCCESS) {
            LogTool.e("Adjust 未初始化!");
            return;
        }
        if (ADJUST_INVALID) {
            LogTool.e("Adjust未启用");
            return;
        }
        if (Kits.Empty.check(envAdjust)) {
            LogTool.e("eventName is null!");
            return;
        }

        // The remapped token is what the payment checks below compare against.
        if (!Kits.Empty.check(EVENT_MAP)) {
            String s = EVENT_MAP.get(envAdjust);
            if (!Kits.Empty.check(s)) {
                envAdjust = s;
            }
        }
        AdjustEvent event = new AdjustEvent(envAdjust);

        if (Kits.Empty.check(paramMap)) {
            LogTool.e("adjust上报成功-------->eventName:" + envAdjust + "--- paramMap is null");
        } else {
            String amount = "";
            String unit = "";
            double revenue = 0;
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                // For payment tokens the entries are not added as parameters. Once both "amount"
                // and "amount_unit" have been seen, amount is parsed and set as USD revenue; for
                // example, {"amount":"9.99","amount_unit":"EUR"} gives 9.99 USD. An unparsable
                // amount leaves revenue at 0, which is still set.
                if (envAdjust.equals(EVENT_NEW_USER_PAY) || envAdjust.equals(EVENT_PAY_SUCCESS)) {
                    String k = entry.getKey();
                    if (k.equals("amount")) {
                        amount = entry.getValue().toString();
                    }
                    if (k.equals("amount_unit")) {
                        unit = entry.getValue().toString();
                    }
                    if (!Kits.Empty.check(amount) && !Kits.Empty.check(unit)) {
                        try {
                            revenue = Double.parseDouble(amount);
                        } catch (Exception ignored) {

                        }
                        event.setRevenue(revenue, "USD");
                    }
                } else {
                    event.addCallbackParameter(entry.getKey(), entry.getValue().toString());
                }

            }
            LogTool.e("adjust上报成功-------->eventName:" + envAdjust + "---->" + FastJsonUtils.toJson(event));
        }
        // Sent whether or not paramMap had entries.
        Adjust.trackEvent(event);

    }


}
