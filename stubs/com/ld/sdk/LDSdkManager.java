/*
 * Stand-in for the LeiDian (LD) store SDK, written for this project (not LeiDian's code).
 * Only the members this SDK calls.
 */
package com.ld.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ld.sdk.core.bean.LdGamePayInfo;
import com.ld.sdk.internal.LDCallback;
import com.ld.sdk.internal.LDExitCallback;
import com.ld.sdk.internal.LDLoginCallback;
import com.ld.sdk.internal.LDPayCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Answers on the main thread. Login answers the device's user, whose token is derived from the
 * package name and ANDROID_ID; the exit view confirms; the charge view ends cancelled unless a
 * test sets testPays, when it succeeds for the order the SDK passed.
 */
public class LDSdkManager {

    /** A test's own switch: while true, the charge view pays; otherwise it ends cancelled. */
    public static boolean testPays = false;

    /** Each order the charge view was shown for, as the SDK passed it. */
    public static final List<LdGamePayInfo> charges = Collections.synchronizedList(new ArrayList<>());

    private static LDSdkManager instance;
    private boolean initialized;
    private LDLoginCallback loginCallback;

    private LDSdkManager() {
    }

    public static synchronized LDSdkManager getInstance() {
        if (instance == null) instance = new LDSdkManager();
        return instance;
    }

    /** Init succeeds here: the callback answers true with no error. */
    public void init(Activity activity, LDCallback<Boolean> callback) {
        initialized = true;
        post(() -> callback.done(true, null));
    }

    public void showLoginView(Activity activity, LDLoginCallback callback) {
        loginCallback = callback;
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = md5(activity.getPackageName() + androidId);
        // The timestamp is in whole seconds since the epoch. The token is the same on every login
        // for the app on the device.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        post(() -> callback.onSuccess(token, timestamp));
    }

    /** The player logs out in the channel's own account panel; the login view's callback hears of it. */
    public void logoutFromPanel() {
        post(loginCallback::onLogout);
    }

    public void showExitView(Activity activity, LDExitCallback callback) {
        post(() -> callback.done(true));
    }

    public void showChargeView(Activity activity, LdGamePayInfo payInfo, LDPayCallback callback) {
        charges.add(payInfo);
        boolean pays = testPays;
        // The trade id is "LD" plus 16 hex characters of a random UUID, made locally. On success
        // it is answered together with the order's cpOrderId.
        String trade = "LD" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        post(() -> {
            if (pays) {
                callback.onSuccess(trade, payInfo.cpOrderId);
            } else {
                callback.onCancel();
            }
        });
    }

    // The stand-in has no screens or floating window of its own, so pause and resume need nothing.

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void unInit(Activity activity) {
        initialized = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
