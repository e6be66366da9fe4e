/*
 * Stand-in for the Facebook SDK, written for this project (not Facebook's code).
 * Only the members this SDK calls.
 */
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * Keeps the settings it is given.
 */
public final class FacebookSdk {
    public static boolean autoInitEnabled;
    public static boolean fullyInitialized;
    public static boolean advertiserIDCollectionEnabled;
    public static boolean debugEnabled;
    public static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    public static Context applicationContext;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    /**
     * This stub only keeps the application context; the real SDK also loads the app's settings and
     * starts its own initialization.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
