/*
 * Posts each toast through MainLooper and builds it on AwInSDK.mApplication, so no activity is
 * needed and a toast survives activity changes.
 */
package com.zalnovio.sdk.util;

import android.widget.Toast;

import com.zalnovio.sdk.AwInSDK;

/**
 * Toasts from any thread; they are shown on the main thread.
 */
public class ToastUtil {

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(String msg, int duration) {
        MainLooper.getInstance().post(() -> Toast.makeText(AwInSDK.mApplication, msg, duration).show());
    }
}
