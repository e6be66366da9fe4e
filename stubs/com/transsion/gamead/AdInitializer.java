/*
 * Stand-in for the Transsion game ads SDK (com.transsion.gamead), written for this project (not
 * Transsion's code). Only the members this SDK calls.
 */
package com.transsion.gamead;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * init completes on the main thread and reports state 200 (or 400 without an application) to the
 * listener, whether it was set before or after completion.
 */
public class AdInitializer {

    public static final int STATE_SUCCESS = 200;
    public static final int STATE_FAILED = 400;

    private static int state;
    private static String stateMessage;
    private static InitListener initListener;

    public static void init(Application application, String env, boolean debug) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (application == null) {
                state = STATE_FAILED;
                stateMessage = "application is null";
            } else {
                state = STATE_SUCCESS;
                stateMessage = "success, env=" + env;
            }
            if (initListener != null) {
                initListener.onStateChange(state, stateMessage);
            }
        });
    }

    public static void setInitListener(InitListener listener) {
        initListener = listener;
        if (state != 0 && listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChange(state, stateMessage));
        }
    }

    static boolean isInitialized() {
        return state == STATE_SUCCESS;
    }
}
