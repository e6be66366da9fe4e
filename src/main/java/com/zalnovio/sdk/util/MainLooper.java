/*
 * One Handler bound to the main Looper, created when the class loads. Work posted to it from any
 * thread runs on the UI thread in posting order.
 */
package com.zalnovio.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread, shared by the whole SDK.
 */
public class MainLooper extends Handler {

    private static final MainLooper INSTANCE = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return INSTANCE;
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // Runs the task on the main thread after at least delayMillis. Even 0 waits for a later
        // pass of the loop and never runs inline.
        INSTANCE.postDelayed(runnable, delayMillis);
    }
}
