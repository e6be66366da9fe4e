/*
 * Batch of analytics events sent together. The envelope records the app id, network type, app and
 * SDK versions joined by '&', and the timezone at construction. The caller fills in device_id,
 * unique_id and the events list. channel_id starts as "0" rather than the configured channel.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventData implements Serializable {


    /**
     * app_id : 1001
     * device_id : 87447821
     * channel_id : 0
     * network_type : 4G
     * app_ver : 1.0.0
     * timezone : Asia/Singapore
     * events : [{"event":"game_start","timestamp":1596166224,"properties":{"vip_level":1,"game_time":3600000,"ad_type":"1"}},{"event":"game_quit","timestamp":1596166224,"properties":{}}]
     */

    public String app_id = Constants.APP_ID;
    public String device_id;
    public String unique_id = "";
    public String channel_id = "0";
    public String network_type = DeviceUtil.GetNetworkType();
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public String timezone = TimeZone.getDefault().getID();
    /**
     * Null until the caller assigns a list.
     */
    public List<EventsBean> events;

    public static class EventsBean implements Serializable {
        /**
         * event : game_start
         * timestamp : 1596166224
         * properties : {"vip_level":1,"game_time":3600000,"ad_type":"1"}
         */

        public String event = "";
        /**
         * Defaults to construction time in whole seconds, so an event built early and sent later
         * keeps its build time; properties starts as an empty map ready for puts.
         */
        public long timestamp = System.currentTimeMillis() / 1000L;
        public Map<String, Object> properties = new HashMap<>();
    }
}
