/*
 * Sets the decor view's system UI flags on an activity or dialog window. One set hides only the
 * navigation bar; a second set adds the status bar. Both go through one private apply method.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Immersive mode: hides the navigation bar (and with hideAllBottomUIMenu the status bar too).
 */
public class SystemBarUtil {

    /**
     * IMMERSIVE_STICKY lets a swipe bring the bars back for a short time. The LAYOUT flags lay
     * content out as if the bars were gone, so it does not shift when they appear.
     */
    private static final int HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private static final int HIDE_ALL = HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public static void hideBottomUIMenu(Activity activity) {
        apply(activity.getWindow(), HIDE_NAVIGATION);
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        apply(dialog.getWindow(), HIDE_NAVIGATION);
    }

    public static void hideAllBottomUIMenu(Activity activity) {
        apply(activity.getWindow(), HIDE_ALL);
    }

    private static void apply(Window window, int flags) {
        // Does nothing for a window-less target.
        if (window == null) return;
        // The flags replace the previous ones rather than add to them, so a later hideBottomUIMenu
        // brings back the status bar that hideAllBottomUIMenu hid.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
