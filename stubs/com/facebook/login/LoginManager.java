/*
 * Stand-in for the Facebook SDK, written for this project (not Facebook's code).
 * Only the members this SDK calls.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * The stand-in's login screen answers at once: its result goes, under {@link #REQUEST_CODE},
 * through the CallbackManager given to registerCallback, as a host activity's result would. A
 * login answers an access token derived from the app and the device, valid for 60 days.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    /** What the next login answers: "ok", "cancel" or "error". */
    public static String nextResult = "ok";

    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("access_token")) {
                callback.onCancel();
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                        System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * No login screen is shown and the result is delivered at once, on this thread, where the real
     * SDK starts a login activity and answers later through the host's onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        if ("ok".equals(nextResult)) {
            // The token comes only from the package name and ANDROID_ID, so one app on one device
            // always gets the same token, while real tokens and their expiry come from Facebook's
            // servers.
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = activity.getPackageName() + ":" + androidId;
            data.putExtra("access_token", "fb-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
            data.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        } else if ("cancel".equals(nextResult)) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            data.putExtra("error", "Facebook login failed");
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
        }
    }
}
