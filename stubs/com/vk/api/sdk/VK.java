/*
 * Stand-in for the VK Android SDK sign-in, written for this project (not VK's code).
 * Only the members this SDK calls.
 */
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The stand-in's sign-in screen answers at once: its result (request code {@link #REQUEST_CODE},
 * an access token derived from the app and the device in the "access_token" extra, or an "error"
 * extra, or RESULT_CANCELED) goes through {@link #onActivityResult} to the callback, the path a
 * host activity's result takes.
 */
public final class VK {
    public static final int REQUEST_CODE = 282;
    /** What the next login answers: "ok", "cancel" or "error". */
    public static String nextResult = "ok";

    private VK() {
    }

    /**
     * VK's own login opens its sign-in screen, and the result arrives later through the host
     * activity; here the callback is answered before login returns.
     */
    public static void login(Activity activity, VKAuthCallback callback) {
        Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        if ("ok".equals(nextResult)) {
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = activity.getPackageName() + ":" + androidId;
            data.putExtra("access_token", "vk-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        } else if ("cancel".equals(nextResult)) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            data.putExtra("error", "VK sign-in failed");
        }
        onActivityResult(REQUEST_CODE, resultCode, data, callback);
    }

    /** Answers the callback for a sign-in result and returns true; other request codes return false. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (data != null && data.hasExtra("error")) {
            callback.onLoginFailed(new VKAuthException(false, data.getStringExtra("error")));
        } else if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("access_token")) {
            callback.onLoginFailed(new VKAuthException(true, "The user canceled the sign-in"));
        } else {
            callback.onLogin(new VKAccessToken(data.getStringExtra("access_token")));
        }
        return true;
    }
}
