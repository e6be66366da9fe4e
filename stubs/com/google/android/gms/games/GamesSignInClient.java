/*
 * Stand-in for Google Play Games Services v2, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Signs the device's player in. The server auth code is derived from the app, the device and the
 * server client id. Every task but signIn's is complete when returned.
 */
public class GamesSignInClient {
    /** What the next signIn() answers: "ok", "cancel" (not signed in) or "error" (failed task). */
    public static String nextResult = "ok";
    /** Whether the device's player is signed in; a test may clear it. */
    public static boolean signedIn = false;

    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        if (!PlayGamesSdk.initialized) {
            return Tasks.forException(new IllegalStateException("PlayGamesSdk.initialize was not called"));
        }
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    /** The sign-in screen answers after this returns: the task completes on the main looper. */
    public Task<AuthenticationResult> signIn() {
        if (!PlayGamesSdk.initialized) {
            return Tasks.forException(new IllegalStateException("PlayGamesSdk.initialize was not called"));
        }
        TaskCompletionSource<AuthenticationResult> source = new TaskCompletionSource<>();
        // No sign-in screen appears: nextResult alone decides the answer, on the next main-looper
        // turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("ok".equals(nextResult)) {
                signedIn = true;
            } else if (!"cancel".equals(nextResult)) {
                source.setException(new IllegalStateException("Play Games sign-in failed"));
                return;
            }
            source.setResult(new AuthenticationResult(signedIn));
        });
        return source.getTask();
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!signedIn) {
            return Tasks.forException(new IllegalStateException("The player is not signed in"));
        }
        if (serverClientId == null || serverClientId.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("serverClientId is empty"));
        }
        // The SDK fetches a one-time code from Google's servers; this code is the same on every
        // call for one app, device and client id, so forceRefreshToken has no effect.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = activity.getPackageName() + ":" + androidId + ":" + serverClientId;
        return Tasks.forResult("gpg-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
