/*
 * Reports whether a context is gone: null, or an Activity that is finishing or destroyed. Any
 * other non-null context, such as the application, always counts as alive.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {

    /**
     * True for a null context and for an Activity that is finishing or destroyed.
     */
    public static boolean isDestroy(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
