/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkInitializationConfiguration initializationConfiguration;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Completes on the main thread. No test devices are registered here, so test mode is off.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration,
                           SdkInitializationListener listener) {
        initializationConfiguration = configuration;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSdkInitialized(new AppLovinSdkConfiguration(false)));
    }

    /**
     * There is no mediation network to inspect here: the debugger opens and closes again, and
     * both are logged.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "Mediation debugger opened, sdk key="
                + (initializationConfiguration == null ? null : initializationConfiguration.getSdkKey()));
        new Handler(Looper.getMainLooper()).post(() -> Log.i("AppLovinSdk", "Mediation debugger closed"));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
