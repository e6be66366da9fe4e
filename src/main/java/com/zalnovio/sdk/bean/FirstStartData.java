/*
 * First-launch report filled at construction with the app id, app and SDK versions joined by '&',
 * post time and phonetime in seconds, and the timezone. The caller sets channel_id, event_name and
 * event_properties, the last as a JSON string rather than a map.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;

import java.util.TimeZone;

public class FirstStartData {

    /**
     * app_id : 110
     * app_ver : 1.0.0
     * post_time : 1596166224
     * channel_id : 101
     * timezone : Aisa/Singapore
     * event_name : start
     * event_properties : '{"app_id":"100","app_ver":"1.0.0","device_id":"10000233542546","network_type":"4G","phonetime":"1605250030"}'
     */

    public String app_id = Constants.APP_ID;
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public long post_time = System.currentTimeMillis() / 1000L;
    public String channel_id;
    public String timezone = TimeZone.getDefault().getID();
    public String event_name;
    public String event_properties;
    /**
     * Same second count as post_time but as a string; the two currentTimeMillis calls can straddle
     * a second boundary and differ by one.
     */
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000L);

}
