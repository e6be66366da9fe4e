/*
 * Sends account, payment, retention and ad events to Firebase Analytics and manages the Firebase
 * Messaging token. All state is static. init stores one FirebaseAnalytics instance, and every
 * other method returns at once while that instance is null, so init must run first. init itself
 * only does anything once IS_INIT_FIREBASE has already been set to true. Each report method builds
 * a Bundle keyed by "uid" plus event-specific fields and logs it under a fixed event name, while
 * getFireBaseToken forwards the fetched token to the server.
 */
package com.zalnovio.sdk.ui.present.google;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

public class FirebasePresent {

    /**
     * Null until init succeeds; every method below checks it before use.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Gate that is set outside this class; while it is false, init, getFireBaseToken and
     * deleteToken do nothing.
     */
    public static boolean IS_INIT_FIREBASE = false;
    public static String FirebaseToken = "";

    public static synchronized void init(){
        // Returns unless the flag is already true, so a caller must enable Firebase before calling
        // init.
        if(!IS_INIT_FIREBASE) return;
        // A failure getting the instance is only logged, which leaves mFirebaseAnalytics null and
        // turns every report into a no-op.
        try {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwInSDK.mApplication);
        }catch (Exception e){
            LogTool.e(e);
        }
    }

    //谷歌注册
    public static void registerReport(LoginResultBean.DataBean userBean){
        if (mFirebaseAnalytics == null) return;

        Bundle params = new Bundle();
        params.putString("uid", userBean.account);//uid
        params.putString("registerType", userBean.type);//注册类型
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    //谷歌登录
    public static void loginReport(LoginResultBean.DataBean userBean){
        if (mFirebaseAnalytics == null) return;

        Bundle params = new Bundle();
        params.putString("uid", userBean.account);//uid
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    //谷歌首次充值上报
    public static void firstPayReport(PayData payData){
        if (mFirebaseAnalytics == null) return;

        Bundle params = new Bundle();
        // The stored user may be missing, in which case uid is sent as an empty string.
        LoginResultBean.DataBean userData = SPUtils.getUserInfo();
        params.putString("uid", userData != null ? userData.account : "");//uid
        params.putString("orderId", payData.getSdkOrderId());//订单号
        // The amount comes from amount_usd, which is why currency is fixed to USD.
        params.putDouble("value", payData.amount_usd);//支付价格
        params.putString("currency", "USD");//支付货币
        mFirebaseAnalytics.logEvent(ChannelReportPresent.FIRST_PAY_REPORT, params);
    }

    //谷歌充值上报
    public static void payReport(PayData payData){
        if (mFirebaseAnalytics == null) return;

        Bundle params = new Bundle();
        LoginResultBean.DataBean userData = SPUtils.getUserInfo();
        String uid = "";
        if(userData != null){
            uid = userData.account;
            // Registration time is compared in seconds, so the current milliseconds are divided by
            // 1000; the result is only logged and does not change the event.
            boolean isSameDay = Kits.App.isSameDay(userData.new_game_user_regtime, System.currentTimeMillis() / 1000L);
            LogTool.d("是否当日:" + isSameDay);
        }
        params.putString("uid", uid);//uid
        params.putString("orderId", payData.getSdkOrderId());//订单号
        params.putDouble("value", payData.amount_usd);//支付价格
        params.putString("currency", "USD");//支付货币
        // The same bundle is logged under two event names, the pay event and add_to_wishlist.
        mFirebaseAnalytics.logEvent(ChannelReportPresent.PAY_OK_REPORT, params);
        mFirebaseAnalytics.logEvent("add_to_wishlist", params);
    }

    //用户次留
    public static void retainedReport(LoginResultBean.DataBean userBean){
        if (mFirebaseAnalytics == null) return;

        Bundle params = new Bundle();
        params.putString("uid", userBean.account);//用户次留
        mFirebaseAnalytics.logEvent(ChannelReportPresent.USER_SECONDARY_RETENTION, params);
    }

    public static void eventMaxAdRevenue(MaxAd ad) {
        if (mFirebaseAnalytics == null) return;

        // MAX revenue is sent as "value" with currency USD under the standard ad_impression event.
        double revenue = ad.getRevenue();

        final Bundle params = new Bundle();
        /** In order to accurately track ad revenue, include the following key-value pairs. */
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());

        /** AppLovin MAX reports revenue in USD. */
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", params);
    }

    /**
     * 获取广告奖励
     */
    public static void adReport() {
        if (mFirebaseAnalytics == null) return;

        Bundle param = new Bundle();
        LoginResultBean.DataBean userData = SPUtils.getUserInfo();
        param.putString("uid", userData != null ? userData.account : "");//uid
        mFirebaseAnalytics.logEvent(ChannelReportPresent.AD_REWARD, param);
    }

    public static void eventReport(String event, Map<String,Object> params) {
        if (mFirebaseAnalytics == null) return;

        Bundle param = new Bundle();
        // A map that Kits.Empty.check treats as empty still produces the event, just with no
        // parameters.
        if(Kits.Empty.check(params)) {
            mFirebaseAnalytics.logEvent(event, param);
            return;
        }
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        // Each value is copied with the Bundle setter matching its boxed type; for example,
        // {level=5, price=BigDecimal 1.99} becomes putInt("level", 5) and putDouble("price",
        // 1.99).
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry.getValue() instanceof Integer) {
                param.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof String) {
                param.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Double) {
                param.putDouble(entry.getKey(), (Double) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                param.putFloat(entry.getKey(), (Float) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                param.putLong(entry.getKey(), (Long) entry.getValue());
            }else if (entry.getValue() instanceof Boolean) {
                param.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            }else if (entry.getValue() instanceof BigDecimal) {
                // A BigDecimal goes through its string form into a Double, so digits beyond double
                // precision are lost.
                Double v = Double.valueOf(String.valueOf(entry.getValue()));
                param.putDouble(entry.getKey(), v);
            } else {
                // Any other type is stored as its toString text.
                param.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        mFirebaseAnalytics.logEvent(event, param);
    }

    /**
     * 获取token
     */
    public static void getFireBaseToken(){
        if (mFirebaseAnalytics == null) return;
        if(!IS_INIT_FIREBASE) return;
        // The token arrives asynchronously, and the listener runs after this method has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            //拉取token错误
            if (!task.isSuccessful()) {
                LogTool.w("Firebase获取token失败 :" + task.getException());
                return;
            }
            // 获取到token，并打印出来
            String token = task.getResult();
            // The token is kept in Constants.FIREBASE_TOKEN, and that field, not the local
            // variable, is what is sent to the server.
            Constants.FIREBASE_TOKEN = token;
            //上报服务端
            HttpClient.pushNotification(Constants.FIREBASE_TOKEN,"","");
            LogTool.d("Firebase获取到token ："+token);
        });
    }

    /**
     * 删除firebaseToken
     */
    public static void deleteToken(){
        if (mFirebaseAnalytics == null) return;
        if(!IS_INIT_FIREBASE) return;
        // There is no listener here, so the completion or failure of the deletion is not observed.
        FirebaseMessaging.getInstance().deleteToken();
    }
}
