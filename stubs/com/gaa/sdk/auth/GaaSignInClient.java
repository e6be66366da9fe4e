/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The device's ONE store account is signed in, so both sign-ins succeed, on the main thread. */
public class GaaSignInClient {

    private GaaSignInClient() {
    }

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void silentSignIn(OnAuthListener listener) {
        // Always succeeds here; the real client checks the device's ONE store login.
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(new SignInResult(0, "Success")));
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(new SignInResult(0, "Success")));
    }
}
