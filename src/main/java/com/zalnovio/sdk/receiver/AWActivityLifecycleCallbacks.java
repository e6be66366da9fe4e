/*
 * Counts activity starts and stops to derive the static isFront flag, which other code reads
 * without holding an instance. The count belongs to each instance, so two registered instances
 * would each keep their own count while sharing one isFront.
 */
package com.zalnovio.sdk.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground: isFront is true while at least one of its
 * activities is started.
 */
public class AWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so a read from another thread sees the latest write made by the lifecycle
     * callbacks.
     */
    public static volatile boolean isFront;

    /**
     * Changed only in lifecycle callbacks, which Android calls on the main thread.
     */
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        isFront = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Covers an activity that was already started when these callbacks were registered.
        isFront = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero because stops can outnumber the starts seen when registration came late;
        // e.g. registered while one activity runs, its stop takes 0 to 0 and isFront becomes
        // false.
        startedCount = Math.max(0, startedCount - 1);
        isFront = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
