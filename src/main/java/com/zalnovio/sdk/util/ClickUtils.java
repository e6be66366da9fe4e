/*
 * One static timestamp is shared by every caller, so a click anywhere counts against the next
 * click everywhere.
 */
package com.zalnovio.sdk.util;

import android.os.SystemClock;

/**
 * Guards against double clicks: true when the previous accepted click is too recent.
 */
public class ClickUtils {

    private static final int DEFAULT_INTERVAL_MILLIS = 500;
    private static long lastClickTime = -1;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL_MILLIS);
    }

    public static synchronized boolean isFastClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // -1 means no click yet. If a click is accepted at 1000 ms, a click at 1300 is fast (300 <
        // 500) and is not recorded, while one at 1600 is accepted.
        if (lastClickTime >= 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
