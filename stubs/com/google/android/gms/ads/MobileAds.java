/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialises at once on this machine; the completion and the inspector's close are posted to
 * the main thread.
 */
public class MobileAds {

    private static InitializationStatus initializationStatus;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Nothing is set up; completion only waits for the next main-looper turn, with a status
        // that names just the package.
        new Handler(Looper.getMainLooper()).post(() -> {
            initializationStatus = new InitializationStatus(context.getPackageName());
            listener.onInitializationComplete(initializationStatus);
        });
    }

    /**
     * Null until initialize has completed.
     */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * The inspector opens and is closed again with no error.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        // No inspector screen appears; the SDK calls back only when the user closes it.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(null));
    }
}
