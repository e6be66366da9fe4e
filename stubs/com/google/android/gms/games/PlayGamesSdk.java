/*
 * Stand-in for Google Play Games Services v2, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        // Only sets the flag that the sign-in client checks.
        initialized = true;
    }
}
