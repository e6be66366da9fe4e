/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
