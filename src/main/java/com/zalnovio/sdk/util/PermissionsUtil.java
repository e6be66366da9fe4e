/*
 * Sends the follow-up steps of the privacy agreement in a fixed order: tell the game, start a
 * login that was put off until now, start UMP consent when the config's flag is set, then check
 * the notification permission and ask for it if needed. hasPermission keeps the result of that
 * last check.
 */
package com.zalnovio.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.ui.present.UMPPresent;

/**
 * The runtime permission the SDK uses: notifications (asked for on Android 13 and later).
 */
public class PermissionsUtil {

    /**
     * Passed to requestPermissions so the activity's result callback can recognise this request.
     */
    private static final int REQUEST_CODE_NOTIFICATIONS = 10101;

    /**
     * Whether notifications may be posted, as of the last initPermission.
     */
    public static boolean hasPermission;

    /**
     * Runs once the privacy terms are agreed and the config applied, on every path: the game hears
     * of the agreement, and the ad consent (which then starts the ad networks) begins when the
     * config asks for it. A login the game asked for before the config arrived starts now.
     */
    public static void initPermission(Activity activity) {
        AwInSDKNotifier.notifyAwPrivacy(true);
        if (LoginPresent.IS_USE_LOGIN) {
            // The flag is cleared before startLogin, so a second initPermission does not start the
            // login again.
            LoginPresent.IS_USE_LOGIN = false;
            LoginPresent.startLogin();
        }
        if (SDKConfigPresent.IS_UMP) {
            UMPPresent.initUMPSDK();
        }
        // Below Android 13 notifications need no runtime grant, so posting counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            hasPermission = true;
            return;
        }
        hasPermission = activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // Only asks when the permission is not granted. The answer arrives later in the
            // activity's callback, and this class does not change hasPermission there.
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATIONS);
        }
    }
}
