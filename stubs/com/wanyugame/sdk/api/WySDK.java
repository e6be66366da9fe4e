/*
 * Stand-in for the Wanyugame (WySDK) channel SDK, written for this project (not Wanyugame's code).
 * Only the members this SDK calls.
 */
package com.wanyugame.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.wanyugame.sdk.api.info.WyPayInfo;
import com.wanyugame.sdk.api.info.WyRoleInfo;
import com.wanyugame.sdk.api.info.WyUserInfo;
import com.wanyugame.sdk.api.listener.CallBackListener;
import com.wanyugame.sdk.api.listener.OnExitListener;
import com.wanyugame.sdk.api.listener.SwitchAccountListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Answers on the main thread. Init fails without an app id; login answers the device's user (uid
 * and token derived from the package name and ANDROID_ID); exit confirms; role reports are kept; a
 * payment fails as cancelled unless a test sets testPays, when it succeeds for the bill the SDK
 * passed.
 */
public class WySDK {

    /** A test's own switch: while true, payments succeed; otherwise they end cancelled. */
    public static boolean testPays = false;

    private static String packageId;
    private static SwitchAccountListener switchAccountListener;
    private static WyRoleInfo role;
    private static String serverId;
    private static String serverName;

    public static void init(String appId, Activity activity, CallBackListener<String> listener) {
        packageId = activity.getPackageName();
        if (appId == null || appId.isEmpty()) {
            post(() -> listener.onFail("appId is empty"));
            return;
        }
        post(() -> listener.onSuccess("init success"));
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    /** The channel package this app was installed from: here, the app's own package. */
    public static String getWyPackageId() {
        return packageId;
    }

    public static void login(Activity activity, CallBackListener<WyUserInfo> listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = md5(activity.getPackageName() + androidId);
        String token = md5(uid + activity.getPackageName());
        post(() -> listener.onSuccess(new WyUserInfo(uid, token)));
    }

    /** The player logs out in the channel's own account panel; the switch-account listener hears of it. */
    public static void logoutFromPanel() {
        post(switchAccountListener::onLogout);
    }

    public static void pay(Activity activity, WyPayInfo payInfo, CallBackListener<String> listener) {
        boolean pays = testPays;
        post(() -> {
            if (pays) {
                listener.onSuccess("paid " + payInfo.getCpBillNo());
            } else {
                listener.onFail("Payment cancelled");
            }
        });
    }

    public static void exit(Activity activity, OnExitListener listener) {
        post(listener::onExit);
    }

    public static void createRoleInfo(WyRoleInfo roleInfo) {
        role = roleInfo;
    }

    public static void selectServer(String gameServerId, String gameServerName, String uid) {
        serverId = gameServerId;
        serverName = gameServerName;
    }

    public static void enterGame(WyRoleInfo roleInfo) {
        role = roleInfo;
    }

    public static void commitRoleInfo(WyRoleInfo roleInfo) {
        role = roleInfo;
    }

    // The stand-in has no screens or floating window of its own, so the activity's lifecycle,
    // results and permissions need nothing from it.

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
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
