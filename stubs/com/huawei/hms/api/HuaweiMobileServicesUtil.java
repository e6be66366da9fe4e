/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
