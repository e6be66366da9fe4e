/*
 * Forwards game analytics to the TDAnalytics library. initThinkingData checks that the library is
 * on the classpath and that both the app id and server URL are non-empty; it then clears
 * TD_INVALID and initializes the library at most once per process. Each other static method checks
 * TD_INVALID first and, if reporting is on, builds a JSONObject and passes it to a track or
 * user-property call. Maps are converted by serializing them with FastJsonUtils and parsing that
 * text into a JSONObject. loginReport sets super properties and the account id around its event,
 * so events sent after it carry those values.
 */
package com.zalnovio.sdk.ui.present;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper around TDAnalytics. Every report method returns early while TD_INVALID is true,
 * so nothing is sent until initThinkingData has succeeded.
 */
public class ThinkingDataPresent {

    /**
     * Shared gate read by every report method. It starts true and is set false only by a
     * successful initThinkingData call. It goes back to true when a later init call lacks the
     * library or gets an empty id or URL. Being public, other classes can also change it directly.
     */
    public static boolean TD_INVALID = true;

    /**
     * Set before TDAnalytics.init runs, so setup happens once. Unlike TD_INVALID it is never
     * reset, so a later failed call turns reporting off without undoing the library setup.
     */
    private static boolean IS_INIT_SUCCESS = false;

    public static void initThinkingData(String appId, String serverUrl) {
        // The check is done by class name, so the SDK can run without the ThinkingData dependency
        // and simply keep reporting disabled.
        boolean isImport = Kits.isLibraryImported("cn.thinkingdata.analytics.TDAnalytics");
        LogTool.d("TDAnalytics---isImport--" + isImport);
        if (!isImport) {
            TD_INVALID = true;
            LogTool.d("未导入TDAnalytics依赖库");
            return;
        }
        // An empty id or URL disables reporting even after an earlier success. For example,
        // init("a", "u") followed by init("", "u") leaves TD_INVALID true.
        if (Kits.Empty.check(appId) || Kits.Empty.check(serverUrl)) {
            TD_INVALID = true;
            return;
        }
        // Init runs once. Later calls with a different URL or app id only switch reporting back on.
        TD_INVALID = false;
        if (IS_INIT_SUCCESS) return;
        IS_INIT_SUCCESS = true;
        // Relies on AwInSDK.mApplication having been set before this call.
        TDAnalytics.init(AwInSDK.mApplication, appId, serverUrl);
        TDAnalytics.enableLog(true);
        TDAnalytics.enableThirdPartySharing(261);
        TDAnalytics.enableAutoTrack(51); //开启自动采集
    }

    /**
     * 打点
     *
     * @param msg
     */
    public static void eventReportObject(String eventName, Map<String, Object> msg) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        // When Kits.Empty.check reports the map empty, the event is still sent, with an empty
        // property object, rather than being skipped.
        if (Kits.Empty.check(msg)) {
            TDAnalytics.track(eventName, new JSONObject());
            return;
        }
        try {
            // The map goes through a JSON string because the tracking call takes a JSONObject. A
            // parse failure is rethrown unchecked, so the caller sees a RuntimeException rather
            // than a silent drop.
            TDAnalytics.track(eventName, new JSONObject(FastJsonUtils.toJson(msg)));
        } catch (JSONException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * 上报
     *
     * @param key
     * @param msg
     */
    public static void eventReportAttribute(int key, Map<String, Object> msg) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        // Picks the TDAnalytics user-property or super-property operation by its
        // Constants.TDTypeApi code; a key that matches no case does nothing. Each JSON-based
        // branch converts msg the same way as eventReportObject and rethrows parse errors
        // unchecked.
        switch (key) {
            case Constants.TDTypeApi.TD_UERSET:
                try {
                    //用户属性
                    TDAnalytics.userSet(new JSONObject(FastJsonUtils.toJson(msg)));
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
                break;
            case Constants.TDTypeApi.TD_SUPERPROPERTIES:
                try {
                    //公共属性
                    TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(msg)));
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
                break;
            case Constants.TDTypeApi.TD_USERSETONCE:
                try {
                    //首次属性
                    TDAnalytics.userSetOnce(new JSONObject(FastJsonUtils.toJson(msg)));
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
                break;
            case Constants.TDTypeApi.TD_USERADD:
                try {
                    //用户属性  给数值型数据进行累加操作
                    TDAnalytics.userAdd(new JSONObject(FastJsonUtils.toJson(msg)));
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
                break;
            case Constants.TDTypeApi.TD_USERAPPEND:
                try {
                    //用户属性  为List属性新增元素
                    TDAnalytics.userAppend(new JSONObject(FastJsonUtils.toJson(msg)));
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
                break;
            case Constants.TDTypeApi.TD_USERUNIQAPPEND:
                try {
                    //用户属性  为List属性新增不重复的元素
                    TDAnalytics.userUniqAppend(new JSONObject(FastJsonUtils.toJson(msg)));
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
                break;
            case Constants.TDTypeApi.TD_USERUNSET:
                //用户属性 去除用户属性的某个key
                for (Iterator<Map.Entry<String, Object>> it = msg.entrySet().iterator(); it.hasNext(); ) {
                    TDAnalytics.userUnset(it.next().getKey());
                }
                break;
            case Constants.TDTypeApi.TD_USERDELETE:
                //删除用户属性
                TDAnalytics.userDelete();
                break;
        }
    }

    /**
     * 游戏登录
     */
    public static void loginReport(LoginResultBean.DataBean data) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        try {
            // Super properties are set before the login event, so that event and later ones carry
            // the account, device, app version, SDK version and channel.
            Map<String, Object> su_msg = new HashMap<>();
            su_msg.put("accountid", data.account);
            su_msg.put("device_id", Constants.OAID);
            su_msg.put("app_ver", Kits.Package.getVersionName());
            // The SDK version, fixed in Constants; it does not follow the app version.
            su_msg.put("sdk_ver", Constants.SDKVersionName.VERSION_NAME);
            su_msg.put("channel_id", Constants.CHANNEL_ID);
            TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(su_msg)));

            JSONObject jsonObject = new JSONObject();
            //若设置公共属性与事件属性相同，则以事件属性为准
            jsonObject.put("accountid", data.account);
            jsonObject.put("login_type", data.type);
            jsonObject.put("is_bind_mobile", data.is_bind_mobile);
            jsonObject.put("is_bind_facebook", data.is_bind_facebook);
            jsonObject.put("is_bind_google", data.is_bind_google);
            jsonObject.put("is_bind_email", data.is_bind_email);
            TDAnalytics.track("te_mobile_login", jsonObject);

            // Links later events to the account id after the login event has been tracked.
            TDAnalytics.login(data.account);  //启用账号关联
            TDAnalytics.enableThirdPartySharing(1);
        } catch (JSONException e) {
            // A JSON error here is only printed. If it happens early, for example while building
            // the super properties, the login event and the account link are skipped and the
            // caller never knows.
            e.printStackTrace();
        }
    }

    /**
     * 游戏注册
     */
    public static void registerReport(LoginResultBean.DataBean data) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }

        // Only the account and registration type are sent. Unlike loginReport, this sets no super
        // properties and does not call login.
        try {
            JSONObject jsonObject = new JSONObject();
            //若设置公共属性与事件属性相同，则以事件属性为准
            jsonObject.put("accountid", data.account);
            jsonObject.put("register_type", data.type);
            TDAnalytics.track("te_mobile_reg", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏留存
     */
    public static void retainedReport(LoginResultBean.DataBean data) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        try {
            // Sends the same properties as the login event under a different event name, without
            // touching super properties or the account link.
            JSONObject jsonObject = new JSONObject();
            //若设置公共属性与事件属性相同，则以事件属性为准
            jsonObject.put("accountid", data.account);
            jsonObject.put("login_type", data.type);
            jsonObject.put("is_bind_mobile", data.is_bind_mobile);
            jsonObject.put("is_bind_facebook", data.is_bind_facebook);
            jsonObject.put("is_bind_google", data.is_bind_google);
            jsonObject.put("is_bind_email", data.is_bind_email);
            TDAnalytics.track("te_mobile_retaine2", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏支付 -- 单品
     */
    public static void payReportEvent(PayData payResult) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        // Only orders whose orderType is "inapp" are tracked; any other type is ignored. orderType
        // must be non-null, or equals throws.
        if (payResult.orderType.equals("inapp")) { //单品
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_orderid", payResult.orderNum);
                jsonObject.put("product_name", payResult.product_name);
                jsonObject.put("product_id", payResult.product_id);
                jsonObject.put("product_amount", payResult.amount);
                jsonObject.put("product_ext", payResult.ext);
                TDAnalytics.track("te_mobile_purchase", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 首充打点
     *
     * @param payResult
     */
    public static void firstPayReport(PayData payResult) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        try {
            // Same properties as the in-app purchase event, but this is sent for any order type.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_orderid", payResult.orderNum);
            jsonObject.put("product_name", payResult.product_name);
            jsonObject.put("product_id", payResult.product_id);
            jsonObject.put("product_amount", payResult.amount);
            jsonObject.put("product_ext", payResult.ext);
            TDAnalytics.track("te_first_charge_ok", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 广告打点
    /**
     * 针对 广告 上报埋点
     *
     * @param ad
     */
    public static void eventMaxAdRevenue(final MaxAd ad) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        // Hands the MAX ad object straight to TDAnalytics; no event properties are built here.
        TDAnalytics.enableThirdPartySharing(512, ad);
    }

    /**
     * 激励视频广告上报
     */

    public static void adReport() {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        // Ad id and placement are read from AdPresent's static fields, using whatever values they
        // hold when this is called.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "激励视频");
            jsonObject.put("ad_platform", "max");
            jsonObject.put("ad_id", AdPresent.m_AdId);
            jsonObject.put("ad_place", AdPresent.ad_place);
            TDAnalytics.track("te_mobile_adreward", jsonObject);
        } catch (JSONException e) {
            // Unlike the login and pay reports, a JSON error here is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
