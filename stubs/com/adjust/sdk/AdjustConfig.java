/*
 * Stand-in for the Adjust SDK (v4 API), written for this project (not Adjust's code).
 * Only the members this SDK calls.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String AD_REVENUE_ADMOB = "admob_sdk";
    public static final String AD_REVENUE_APPLOVIN_MAX = "applovin_max_sdk";

    final Context context;
    final String appToken;
    final String environment;
    String fbAppId;
    OnAttributionChangedListener attributionListener;
    LogLevel logLevel;
    boolean needsCost;
    boolean sendInBackground;
    double delayStart;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setNeedsCost(boolean needsCost) {
        this.needsCost = needsCost;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    /**
     * The delay is only stored; the real SDK holds back sending its first session for this many
     * seconds.
     */
    public void setDelayStart(double delayStart) {
        this.delayStart = delayStart;
    }
}
