/*
 * Forwards to android.util.Log only while isDebug is on. The single-argument methods pass
 * TAG_PUBLIC to their two-argument forms, so the switch is checked in the two-argument and
 * Throwable methods.
 */
package com.zalnovio.sdk.util;

import android.util.Log;

/**
 * SDK logging. Every method is silent while isDebug is false.
 */
public class LogTool {

    public static final String TAG_PUBLIC = "AwInSDK";

    /**
     * Off by default, so nothing is logged until something sets this to true. It is read on every
     * call rather than cached.
     */
    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG_PUBLIC, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as "null".
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG_PUBLIC, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        v(TAG_PUBLIC, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG_PUBLIC, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG_PUBLIC, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        // The whole stack trace is logged as one message under TAG_PUBLIC. A null Throwable gives
        // an empty string.
        if (isDebug) Log.e(TAG_PUBLIC, Log.getStackTraceString(t));
    }

    public static void e(String msg, Throwable t) {
        if (isDebug) Log.e(TAG_PUBLIC, msg, t);
    }
}
