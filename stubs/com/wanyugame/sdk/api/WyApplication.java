/*
 * Stand-in for the Wanyugame (WySDK) channel SDK, written for this project (not Wanyugame's code).
 * Only the members this SDK calls.
 */
package com.wanyugame.sdk.api;

import android.app.Application;

public class WyApplication {
    private static WyApplication instance;
    private Application application;

    private WyApplication() {
    }

    public static synchronized WyApplication getInstance() {
        if (instance == null) instance = new WyApplication();
        return instance;
    }

    public void appInit(Application app) {
        application = app;
    }
}
