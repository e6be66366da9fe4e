/*
 * Stand-in for Snail's anti-fake emulator check, written for this project (not Snail's code).
 * Only the members this SDK calls.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

/**
 * Answers from the device's build properties: emulator and test-runtime fingerprints, models,
 * products and hardware names. The context is not needed (it may be null).
 */
public final class EmulatorDetectUtil {
    private EmulatorDetectUtil() {
    }

    public static boolean isEmulator(Context context) {
        return startsWith(Build.FINGERPRINT, "generic") || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.FINGERPRINT, "robolectric")
                || contains(Build.MODEL, "google_sdk") || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for") || startsWith(Build.MODEL, "sdk_gphone")
                || contains(Build.MANUFACTURER, "Genymotion")
                || (startsWith(Build.BRAND, "generic") && startsWith(Build.DEVICE, "generic"))
                || contains(Build.PRODUCT, "sdk") || contains(Build.PRODUCT, "emulator")
                || contains(Build.PRODUCT, "simulator") || contains(Build.PRODUCT, "robolectric")
                || contains(Build.HARDWARE, "goldfish") || contains(Build.HARDWARE, "ranchu")
                || contains(Build.HARDWARE, "robolectric");
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
