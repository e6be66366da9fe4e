/*
 * Collects device facts from a context that init sets to the activity's application context,
 * falling back to AwInSDK.mApplication when init has not run. Most getters wrap their system call
 * in try/catch and pass results through text(), so a missing context, a missing permission or a
 * null answer all become "" rather than an exception. The bar-height getters instead take an
 * activity and look up platform dimension resources by name.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zalnovio.sdk.AwInSDK;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for reports. Bean field initialisers call these, also before init(), so each
 * answers "" (or 0) instead of throwing when there is no context or the fact is not available.
 */
public class DeviceUtil {

    private static Context appContext;

    public static void init(Activity activity) {
        // Keeps the application context rather than the activity, so the static field does not
        // hold on to the activity.
        appContext = activity.getApplicationContext();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile type, "" when offline.
     */
    public static String GetNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Being offline and having no active network both return "".
            if (info == null || !info.isConnected()) return "";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, also returns
            // "".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "";
            // Mobile subtypes are grouped by generation; any code not listed, including unknown,
            // gives "MOBILE".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "MOBILE";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            return text(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM serial number; "" where the system does not give it to apps.
     */
    public static String getIccId() {
        try {
            return text(telephony().getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Wi-Fi hardware address as aa:bb:..., "" when not readable.
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; when there is none, the loop ends and ""
                // is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] address = ni.getHardwareAddress();
                if (address == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) sb.append(':');
                    // Masking turns each byte into 0..255, printed as two lowercase hex digits, so
                    // byte 0x0A becomes "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogTool.e("getMac: " + e);
        }
        return "";
    }

    public static String getPackageName() {
        Context context = context();
        // Checks for null itself, since this getter has no try block.
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The carrier name.
     */
    public static String getProvidersName() {
        try {
            return text(telephony().getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Screen size in pixels, "width*height".
     */
    public static String getScreen() {
        try {
            DisplayMetrics dm = context().getResources().getDisplayMetrics();
            // The result looks like "1080*2340"; the metrics come from the app's resources.
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        return systemDimen(activity, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Activity activity) {
        return systemDimen(activity, "status_bar_height");
    }

    private static int systemDimen(Activity activity, String name) {
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        // There is no try here, so a null activity throws.
        int id = activity.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    private static Context context() {
        // Prefers the context from init. When both are null, callers that dereference the result
        // throw and fall into their catch.
        return appContext != null ? appContext : AwInSDK.mApplication;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String text(String s) {
        // Maps a null system answer to "".
        return s == null ? "" : s;
    }
}
