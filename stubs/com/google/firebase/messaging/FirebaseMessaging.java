/*
 * Stand-in for Firebase, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device's push token is derived from the app, the device and how many times a token was
 * deleted, so a deleted token is not answered again.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;
    private int deletions;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        if (token == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + ":" + androidId + ":" + deletions;
            // The token is built locally from a name-based UUID of the seed, and the task is
            // complete at once; Firebase gets its token from its servers, so that task completes
            // later.
            token = "fcm-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        if (token != null) {
            token = null;
            deletions++;
        }
        return Tasks.forResult(null);
    }
}
