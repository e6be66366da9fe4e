/*
 * Builds analytics events for the SDK's own data center. Most methods create an
 * EventData.EventsBean, set its event name, fill its properties from device data (MAC,
 * default-locale country), PayData fields or caller strings, and pass it to SPUtils.saveEventData.
 * reportPreInitData works differently: it signs a one-event V3 payload and posts it straight away
 * on the network executor. If that post does not return "200", the same event is handed to
 * SPUtils.saveEventData as an ordinary EventsBean.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Base64Util;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.zalnovio.sdk.util.xxeta.XXTeaUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class DataCenterReportPresent {

    //app启动上报
    public static void startAppReport() {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "sys.startup";
        // The flag is read before it is cleared on the next line, so only the first report after a
        // fresh install carries first_startup 1 and all later ones carry 0.
        reportEventBean.properties.put("first_startup", SPUtils.isNeedFirstStartReport() ? 1 : 0);
        SPUtils.saveEventData(reportEventBean);
        SPUtils.setNoFirstStartReport();
    }

    public static void reportOnlineTime() {
        // Skipped when there is no stored token. Each call records a fixed 30 rather than
        // measuring elapsed time, so the caller's timing has to match that value.
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.properties.put("online_time", 30);
        reportEventBean.event = "sys.online";
        SPUtils.saveEventData(reportEventBean);
    }

    public static void clickReport(String action) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = action;
        Map<String, Object> properties = reportEventBean.properties;
        // Locale.getCountry() gives a code such as "US", or an empty string when the default
        // locale has no country.
        properties.put("mac", DeviceUtil.getMac());
        properties.put("country", Locale.getDefault().getCountry());
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * Same payload as clickReport: the caller's event name plus mac and country.
     */
    public static void eventReport(String action) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = action;
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("mac", DeviceUtil.getMac());
        properties.put("country", Locale.getDefault().getCountry());
        SPUtils.saveEventData(reportEventBean);
    }

    public static void reportNotifyServerFailure(PayData params) {
        // A null PayData is ignored here, unlike the other payment reports. This one uses goods_id
        // and amount_usd, and fixes payment to "PAY_GOOGLE", instead of goods, amount and
        // currency.
        if (params != null) {
            EventData.EventsBean reportEventBean = new EventData.EventsBean();
            Map<String, Object> properties = reportEventBean.properties;
            properties.put("goods_id", params.product_id);
            properties.put("goods_name", params.product_name);
            properties.put("order_id", params.getSdkOrderId());
            properties.put("payment", "PAY_GOOGLE");
            properties.put("order_amount", params.amount_usd);
            reportEventBean.event = "sys.paynoticefailed";
            SPUtils.saveEventData(reportEventBean);
        }
    }

    /**
     * Same payload as clickReport, under the event name the caller supplies.
     */
    public static void showLoginDialogReport(String action) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = action;
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("mac", DeviceUtil.getMac());
        properties.put("country", Locale.getDefault().getCountry());
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * The login and init events below share one pattern: a fixed event name plus the channel, and
     * errorInfo for the failure variants.
     */
    public static void eventLoginSuccess(String channel) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "app_channel_login_success";
        reportEventBean.properties.put("channel", channel);
        SPUtils.saveEventData(reportEventBean);
    }

    public static void eventLoginFail(String channel, String errorInfo) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "app_channel_login_failed";
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("channel", channel);
        properties.put("errorInfo", errorInfo);
        SPUtils.saveEventData(reportEventBean);
    }

    public static void eventLoginCancel(String channel) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "app_channel_login_cancel";
        reportEventBean.properties.put("channel", channel);
        SPUtils.saveEventData(reportEventBean);
    }

    public static void eventInitSuccess(String channel) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "app_channel_init_success";
        reportEventBean.properties.put("channel", channel);
        SPUtils.saveEventData(reportEventBean);
    }

    public static void eventInitFail(String channel, String errorInfo) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "app_channel_init_failed";
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("channel", channel);
        properties.put("errorInfo", errorInfo);
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * paymentData is dereferenced directly, so it must be non-null. The order id comes from
     * getSdkOrderId() and err_msg carries the caller's reason.
     */
    public static void payCancelReport(PayData paymentData, String errMsg) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("goods_name", paymentData.product_name);
        properties.put("goods", paymentData.product_id);
        properties.put("amount", paymentData.amount);
        properties.put("currency", paymentData.amount_unit);
        properties.put("pay_type", paymentData.getPayType());
        properties.put("order_id", paymentData.getSdkOrderId());
        properties.put("err_msg", errMsg);
        properties.put("country", Locale.getDefault().getCountry());
        reportEventBean.event = "app_pay_cancel";
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * No order_id is included. ver joins the app version and the SDK version with "&", for example
     * "1.2.0&3.4.1".
     */
    public static void payH5EventReport(PayData payData, String event) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = event;
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("goods_name", payData.product_name);
        properties.put("goods", payData.product_id);
        properties.put("amount", payData.amount);
        properties.put("currency", payData.amount_unit);
        properties.put("pay_type", payData.getPayType());
        properties.put("country", Locale.getDefault().getCountry());
        properties.put("ver", Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME);
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * Like payH5EventReport but without pay_type and without an order id.
     */
    public static void beforePayEventReport(PayData payData, String event) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = event;
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("goods_name", payData.product_name);
        properties.put("goods", payData.product_id);
        properties.put("amount", payData.amount);
        properties.put("currency", payData.amount_unit);
        properties.put("country", Locale.getDefault().getCountry());
        properties.put("ver", Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME);
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * The caller picks the event name, so one method serves several failure events with identical
     * properties.
     */
    public static void payFailReport(PayData paymentData, String errMsg, String event) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("goods_name", paymentData.product_name);
        properties.put("goods", paymentData.product_id);
        properties.put("amount", paymentData.amount);
        properties.put("currency", paymentData.amount_unit);
        properties.put("pay_type", paymentData.getPayType());
        properties.put("order_id", paymentData.getSdkOrderId());
        properties.put("err_msg", errMsg);
        properties.put("country", Locale.getDefault().getCountry());
        reportEventBean.event = event;
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * Same properties as payFailReport minus err_msg; the event name is chosen by the caller.
     */
    public static void paySuccessReport(PayData params, String event) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("goods_name", params.product_name);
        properties.put("goods", params.product_id);
        properties.put("amount", params.amount);
        properties.put("currency", params.amount_unit);
        properties.put("pay_type", params.getPayType());
        properties.put("order_id", params.getSdkOrderId());
        properties.put("country", Locale.getDefault().getCountry());
        reportEventBean.event = event;
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * The caller's string is stored under the single key report_content.
     */
    public static void eventReport(String action, String reportContent) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = action;
        reportEventBean.properties.put("report_content", reportContent);
        SPUtils.saveEventData(reportEventBean);
    }

    public static void eventReport(String eventName, Map<String, Object> properties) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = eventName;
        // The bean takes the caller's map itself in place of its own, so no mac or country is
        // added and a null map leaves properties null.
        reportEventBean.properties = properties;
        SPUtils.saveEventData(reportEventBean);
    }

    public static void eventAdInit(String advertiser, String status, String msg) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = "ad_init";
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("advertiser", advertiser);
        properties.put("status", status);
        properties.put("msg", msg);
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * The parameter order puts ad_place before ad_id, while the put order below differs; callers
     * must match the signature.
     */
    public static void eventAdReport(String action, String advertiser, String ad_type, String ad_place, String ad_id, String msg) {
        EventData.EventsBean reportEventBean = new EventData.EventsBean();
        reportEventBean.event = action;
        Map<String, Object> properties = reportEventBean.properties;
        properties.put("advertiser", advertiser);
        properties.put("ad_type", ad_type);
        properties.put("ad_id", ad_id);
        properties.put("ad_place", ad_place);
        properties.put("msg", msg);
        SPUtils.saveEventData(reportEventBean);
    }

    /**
     * 初始化前数据上报
     *
     * @param event_id 事件名称
     */
    public static void reportPreInitData(String event_id, Map<String, Object> properties) {
        // Refreshes the global alias and key from the cached data-center config. Without a cached
        // config, whatever Constants already holds is used.
        SdkConfigBean.DataBean.DCBean dcBean = SPUtils.getDCBean();
        if (dcBean != null) {
            Constants.AW_APP_ALIAS = dcBean.alias;
            Constants.AW_APP_ALIASKEY = dcBean.key;
        }

        EventV3Data eventData = new EventV3Data();
        eventData.events = new ArrayList<EventV3Data.EventsBean>();
        EventV3Data.EventsBean eventsBean = new EventV3Data.EventsBean();
        eventsBean.event_id = event_id;
        // event_time is in whole seconds.
        eventsBean.event_time = System.currentTimeMillis() / 1000;
        eventsBean.properties = properties;
        eventData.events.add(eventsBean);

        // The JSON is serialized once because the exact same string must be both signed and
        // posted.
        String eventJson = FastJsonUtils.toJson(eventData);

        // The time is read again for the signature, so it can differ by one second from event_time
        // when a second boundary falls between the two reads.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String aliasKey = Constants.AW_APP_ALIAS + "_" + timestamp + "_";
        String originValue = XXTeaUtil.decryptBase64StringToString(Constants.AW_APP_ALIASKEY, Constants.APP_KEY);
        // The signed text is alias_timestamp_ + JSON + _ + the key decrypted with APP_KEY. For
        // alias "demo" at 1700000000 it begins "demo_1700000000_".
        String postParams = aliasKey + eventJson + "_" + originValue;
        String sign = MD5Util.md5Encode(postParams);
        LogTool.d("AW_APP_ALIAS:" + Constants.AW_APP_ALIAS + " AW_APP_ALIASKEY:" + Constants.AW_APP_ALIASKEY);
        LogTool.w("aw_event_v3", "初始化前数据上报参数：" + aliasKey + eventJson + "  sign:" + sign);
        // The post runs on the network executor, so the caller returns before the result is known.
        AppExecutors.getInstance().networkIO().execute(() -> {
            // The second argument is Base64 of the alias_timestamp_ prefix followed directly by
            // the MD5 sign.
            String result = HttpUtil.sendPost(Constants.APP_REPORT_URL, Base64Util.encode(aliasKey + sign), eventJson);
            // result must be non-null here. Any reply other than exactly "200" counts as a
            // failure.
            if (result.equals("200")) {
                LogTool.w("aw_event_v3", "初始化前数据上报成功");
                // This removes the event only from the local list and has no other effect.
                eventData.events.remove(eventsBean);
            } else {
                // On failure the event is converted to an ordinary EventsBean with the same name
                // and properties and stored through SPUtils; event_time is not carried over.
                EventData.EventsBean requeuedEvent = new EventData.EventsBean();
                requeuedEvent.event = eventsBean.event_id;
                requeuedEvent.properties = eventsBean.properties;
                SPUtils.saveEventData(requeuedEvent);
                LogTool.w("aw_event_v3", "初始化前数据上报失败");
            }
        });
    }
}
