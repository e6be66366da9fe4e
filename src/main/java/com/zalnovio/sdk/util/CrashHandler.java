/*
 * A single instance chains into the default uncaught-exception handler. init stores whatever
 * handler is current and puts this one in its place, and each crash is logged with its stack trace
 * before being passed along.
 */
package com.zalnovio.sdk.util;

import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init does nothing while this is still the default, so the handler never becomes
        // its own previous handler.
        if (current == this) return;
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogTool.e("crash", "Uncaught exception in " + thread.getName() + ": " + Log.getStackTraceString(throwable));
        // With no earlier handler, the exception is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
