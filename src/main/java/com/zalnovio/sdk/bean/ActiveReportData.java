/*
 * Device activation report whose field initializers capture app, SDK, network, device identifiers,
 * timezone and phone time when the object is constructed; only device_id is left for the caller to
 * set. app_ver joins the app version name and the SDK version with '&', for example "1.2.0&3.4".
 */
package com.zalnovio.sdk.bean;

import android.os.Build;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.TimeZone;

public class ActiveReportData implements Serializable {

    public String device_id;
    public String channel_id = Constants.CHANNEL_ID;
    public String app_id = Constants.APP_ID;
    public String app_ver = Kits.Package.getVersionName()+ "&" + Constants.SDKVersionName.VERSION_NAME;
    public String network_type = DeviceUtil.GetNetworkType();
    public String sim = DeviceUtil.getIccId();
    public String manufacturer = android.os.Build.MANUFACTURER;
    public String model = android.os.Build.MODEL;
    public String os = "android";
    public String os_ver = android.os.Build.VERSION.RELEASE;
    /**
     * Fixed to the string "android", unlike EventV3Data, which asks DeviceUtil for the screen
     * value.
     */
    public String screen = "android";
    public String carrier = "";
    public String imei = Constants.IMEI;
    public String imei2 = Constants.IMEI2;
    public String oaid = Constants.OAID;
    public String android_id = DeviceUtil.getAndroidId();
    public String mac = DeviceUtil.getMac();
    public String timezone = TimeZone.getDefault().getID();
    /**
     * Seconds since the epoch as a string; for example, 1700000123456 ms becomes "1700000123".
     */
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000L);
}
