/*
 * Event batch whose envelope gathers user, device, app and SDK versions, network, timezone, ad
 * attribution and device traits, mostly through field initializers run at construction. Each
 * EventsBean carries its own event id, channel, time in seconds, random flag and property map.
 * user_id, device_id and the ad fields start as empty strings, and reg_time starts at 0 until the
 * caller sets them.
 */
package com.zalnovio.sdk.bean;

import android.os.Build;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventV3Data implements Serializable {

    /**
     * user_id : 8d2679c364944f8ed4a75487facfd5ad2fa963d0
     * customer_id : PLAR1
     * device_id : a7ec4257470d07273c7f5653d3c297d0
     * channel_id : 100002
     * app_ver : 1.0.0
     * sdk_ver : 1.0.3.1
     * network_type : 4G
     * timezone : Asia/Singapore
     * reg_time : 1587025722
     * events : [{"event_id":"app_start","event_channel_id":"100002","event_time":1596166224,"event_flag":"00000001","properties":{"virt_id":"E0000001"}}]
     */

    public String user_id = "";
    public String device_id = "";
    public String customer_id = Constants.CUSTOM_ID;
    /**
     * Uses the registration channel, while each event's event_channel_id defaults to the
     * configured CHANNEL_ID, so the two values can differ.
     */
    public String channel_id = Constants.regChannelId;
    /**
     * Unlike EventData, the app version and the SDK version go into separate fields instead of one
     * '&'-joined string.
     */
    public String app_ver = Kits.Package.getVersionName();
    public String sdk_ver = Constants.SDKVersionName.VERSION_NAME;
    public String network_type = DeviceUtil.GetNetworkType();
    public String timezone = TimeZone.getDefault().getID();
    public long reg_time;
    public List<EventsBean> events;

    public String package_name = DeviceUtil.getPackageName();
    public String ad_platform = "";
    public String ad_account_id = "";
    public String ad_plan_id = "";
    public String ad_creative_id = "";
    public String ad_material_id = "";
    public String ad_site = "";
    /**
     * The emulator check runs on each construction against AwInSDK.mApplication, and its result is
     * stored as 1 or 0.
     */
    public int simulator = EmulatorDetectUtil.isEmulator(AwInSDK.mApplication)?1:0;//1:模拟器,0:非模拟器
    public String os = "android";
    public String carrier = DeviceUtil.getProvidersName();
    public String os_ver = android.os.Build.VERSION.RELEASE;
    public String manufacturer = android.os.Build.MANUFACTURER;
    public String model = android.os.Build.MODEL;
    public String screen = DeviceUtil.getScreen();
    public String data_source = "client";


    public static class EventsBean implements Serializable {
        /**
         * event_id : app_start
         * event_channel_id : 100002
         * event_time : 1596166224
         * event_flag : 00000001
         * properties : {"virt_id":"E0000001"}
         */

        public String event_id = "";//事件ID
        public String event_channel_id =  Constants.CHANNEL_ID;//事件渠道
        public long event_time = System.currentTimeMillis() / 1000L;//事件日志的用户时间
        /**
         * Each event gets its own call to Kits.createRandom6, so events built in the same second
         * still carry separately generated flags.
         */
        public String event_flag = Kits.createRandom6();//随机唯一标识
        public Map<String, Object> properties = new HashMap<>();
    }
}
