/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.juefeng.sdk.juefengsdk.interf.SDKEventListener;
import com.juefeng.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.juefeng.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.juefeng.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.juefeng.sdk.juefengsdk.services.bean.LogincallBack;
import com.juefeng.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.juefeng.sdk.juefengsdk.services.bean.PaySuccessInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Every answer goes to the listener given to init, on the main thread. Login answers the device's
 * user (id and token derived from the package name and ANDROID_ID); exit confirms; a role sync is
 * kept and acknowledged; a payment creates an order and then fails as cancelled, unless a test sets
 * testPays, when it succeeds for the order the SDK passed.
 */
public class JFSDK {

    /** A test's own switch: while true, payments succeed; otherwise they end cancelled. */
    public static boolean testPays = false;

    private static final String CHANNEL = "jf";
    private static JFSDK instance;

    private SDKEventListener listener;
    private JfRoleInfo role;

    private JFSDK() {
    }

    public static synchronized JFSDK getInstance() {
        if (instance == null) instance = new JFSDK();
        return instance;
    }

    public void init(Activity activity, SDKEventListener eventListener) {
        listener = eventListener;
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Init always succeeds here and onInitFaild is never called. The landscape flag is read
        // from the activity's orientation at the time of the call.
        send(() -> listener.onInitSuccess(CHANNEL, landscape));
    }

    public String getChannelType() {
        return CHANNEL;
    }

    public void doLogin(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = md5(activity.getPackageName() + androidId);
        String token = md5(userId + activity.getPackageName());
        // Login never fails here, so onLoginFailed is never called. The user name is "jf_" plus
        // the first 8 hex characters of the id, and the id and token come out the same on every
        // login for the app on the device.
        send(() -> listener.onLoginSuccess(new LogincallBack(userId, "jf_" + userId.substring(0, 8), token)));
    }

    /** The player logs out in the channel's own account panel; the SDK hears of it as a logout. */
    public void logoutFromPanel() {
        send(() -> listener.onLogoutLogin());
    }

    public void exitLogin(Activity activity) {
        send(() -> listener.onExit("exit"));
    }

    public void syncInfo(JfRoleInfo roleInfo) {
        role = roleInfo;
        send(() -> listener.onSyncSuccess());
    }

    public void showPay(Activity activity, JfOrderInfo orderInfo) {
        boolean pays = testPays;
        // The channel order id is "JF" plus 16 hex characters of a random UUID, made locally, so
        // it differs on each call and matches no channel server record.
        String orderId = "JF" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        send(() -> {
            listener.onCreatedOrder(new CreatOrderInfo(orderInfo.getCpOrderId(), orderId));
            if (pays) {
                listener.onPaySuccessCallback(new PaySuccessInfo(orderInfo.getCpOrderId(), orderId,
                        orderInfo.getGoodsId(), orderInfo.getPrice()));
            } else {
                listener.onPayFaildCallback(new PayFaildInfo("Payment cancelled"));
            }
        });
    }

    // The stand-in has no screens or floating window of its own, so the activity's lifecycle,
    // results and permissions need nothing from it.

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /** Without init there is no listener to answer. */
    private void send(Runnable runnable) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(runnable);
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
