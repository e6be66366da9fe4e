/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean verboseLogging;

    AppLovinSdkSettings() {
    }

    /**
     * Only stored; nothing here logs more when it is on, unlike the real setting, which turns on
     * the SDK's verbose logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
