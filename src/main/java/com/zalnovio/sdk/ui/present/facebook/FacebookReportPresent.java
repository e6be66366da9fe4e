/*
 * Sends SDK analytics to Facebook App Events and records deep-link attribution. initDeepLink
 * starts the Facebook SDK only when the app's meta-data has an application id. It then fetches a
 * deferred app link and stores its URL and awattrparam through SPUtils. getAttrJumpParams stores
 * the same two values from the intent that launched the activity. init creates the shared static
 * logger only when FacebookLoginPresent.IS_INIT_FACEBOOK is set. Every report method returns
 * silently while logger is null, so reports only count after a successful init. Each report maps
 * to a fixed Facebook event name or a ChannelReportPresent constant.
 */
package com.zalnovio.sdk.ui.present.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * Facebook数据上报业务类
 */
public class FacebookReportPresent {

    /**
     * Stays null until init succeeds. Each report method checks it first.
     */
    public static AppEventsLogger logger;

    public static void initDeepLink() {
        // Without the com.facebook.sdk.ApplicationId meta-data, the SDK is not initialized and no
        // deferred link is fetched.
        if (Kits.Empty.check(Kits.Package.getAppMetaData("com.facebook.sdk.ApplicationId"))) {
            LogTool.e("fbId is Null , not init");
            return;
        }
        // Auto-init, full initialization and advertiser ID collection are all switched on before
        // the deferred link is requested.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        //获取deep链接属性
        AppLinkData.fetchDeferredAppLinkData(AwInSDK.mApplication, appLinkData -> {
            // The callback gets null when there is no deferred link. Then nothing is stored.
            LogTool.d("appLinkData: " + (appLinkData != null));

            if (appLinkData != null) {
                Uri uri = appLinkData.getTargetUri();
                LogTool.d("appLinkData: uri : " + uri);
                if (uri != null) {
                    // The full URI is stored even when it has no awattrparam. setDeepAttr is
                    // called only when the parameter is present, so an earlier stored value is not
                    // overwritten by a link without one.
                    SPUtils.setDeepFacebookUrl(uri.toString());
                    String awParam = uri.getQueryParameter("awattrparam");
                    if (awParam != null) {
                        SPUtils.setDeepAttr(awParam);
                        LogTool.d("deep link getQueryParameter : " + awParam);
                    }
                }
            }
        });
    }

    //获取拉起Facebook deep link带的参数
    public static void getAttrJumpParams() {
        // Reads the intent of AwInSDK.mActivity and writes the same two values as initDeepLink.
        // Whichever of the two runs later decides the stored URL.
        Intent intent = AwInSDK.mActivity.getIntent();
        LogTool.d("Intent  = " + (intent != null));
        if (intent != null) {
            Uri uri = intent.getData();
            LogTool.d("Intent  uri= " + uri);
            if (uri != null) {
                SPUtils.setDeepFacebookUrl(uri.toString());
                String urlParameter = uri.getQueryParameter("awattrparam");
                if (urlParameter != null) {
                    LogTool.d("Intent urlParameter = " + urlParameter);
                    SPUtils.setDeepAttr(urlParameter);
                }
            }
        }
    }


    /**
     * Each call that passes the gate creates a new logger and replaces the previous one.
     */
    public static synchronized void init() {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) {
            return;
        }
        try {
            logger = AppEventsLogger.newLogger(AwInSDK.mApplication);
            // Turns on Facebook SDK debug output with APP_EVENTS logging behaviour.
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        } catch (Exception e) {
            // On failure the exception is only logged. If the logger was not created, it stays
            // null and every report becomes a no-op.
            LogTool.e(e);
        }

    }

    //注册上报
    public static void registerReport() {
        if (logger == null) {
            return;
        }
        logger.logEvent("fb_mobile_complete_registration");
    }


    //激活上报
    public static void activateReport() {
        if (logger == null) {
            return;
        }
        logger.logEvent("fb_mobile_activate_app");
    }

    //登录上报
    public static void loginReport() {
        if (logger == null) {
            return;
        }
        // A login sends two events: the channel login event and fb_mobile_complete_registration.
        // So each login is also counted as a registration.
        logger.logEvent(ChannelReportPresent.LOGIN_OK_REPORT);
        logger.logEvent("fb_mobile_complete_registration");
    }

    //留存上报
    public static void retainedReport() {
        if (logger == null) {
            return;
        }
        logger.logEvent(ChannelReportPresent.USER_SECONDARY_RETENTION);
    }

    //广告展示上报
    public static void adReport() {
        if (logger == null) {
            return;
        }
        logger.logEvent("AdImpression");
    }

    //自定义事件上报
    public static void eventReport(String eventName, Map<String, Object> eventValues) {
        if (logger == null) {
            return;
        }
        // When Kits.Empty.check treats the map as empty, the event is sent with no parameters.
        if (Kits.Empty.check(eventValues)) {
            logger.logEvent(eventName);
        } else {
            Bundle bundle = new Bundle();
            // Keys are cast to String. Values other than the listed boxed types are sent as
            // toString text, e.g. a List [1, 2] becomes "[1, 2]" and a null becomes "null".
            for (Map.Entry entry : eventValues.entrySet()) {
                // Known boxed types keep their type. For example, {"level": 5, "vip": true}
                // becomes putInt("level", 5) and putBoolean("vip", true).
                if (entry.getValue() instanceof Integer) {
                    bundle.putInt((String) entry.getKey(), (int) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    bundle.putString((String) entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    bundle.putDouble((String) entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Float) {
                    bundle.putFloat((String) entry.getKey(), (Float) entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    bundle.putLong((String) entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    bundle.putBoolean((String) entry.getKey(), (Boolean) entry.getValue());
                } else {
                    bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            logger.logEvent(eventName, bundle);
        }
    }

    //支付上报
    public static void payReport(PayData payData) {
        if (logger == null) {
            return;
        }
        try {
            // The USD amount is turned into a BigDecimal and logged as a purchase. Any exception,
            // including one from a null payData, is logged and dropped.
            logger.logPurchase(BigDecimal.valueOf(payData.amount_usd), Currency.getInstance("USD"));
        } catch (Exception e) {
            LogTool.e("facebook支付上报失败");
        }
    }

    //首次支付
    public static void firstPayReport(PayData payData) {
        if (logger == null) {
            return;
        }
        try {
            // The first payment is sent as a custom event with amount_unit "USD" and the amount as
            // a double, not as a purchase.
            final Bundle params = new Bundle();
            params.putString("amount_unit", "USD");
            params.putDouble("amount", payData.amount_usd);
            logger.logEvent(ChannelReportPresent.FIRST_PAY_REPORT, params);
        } catch (Exception e) {
            LogTool.e("facebook支付上报失败");
        }
    }


}
