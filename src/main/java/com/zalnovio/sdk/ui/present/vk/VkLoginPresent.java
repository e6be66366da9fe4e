/*
 * Wraps VK sign-in for several flows chosen by an int. startLogin records the flow in TYPE and
 * opens VK login; the host activity passes results back through onActivityResult, and VK then
 * calls the shared callback. On success the token goes to bind, unbind, save, switch or plain
 * login according to TYPE. startLogin must run before the result arrives, since TYPE is only read
 * then.
 */
package com.zalnovio.sdk.ui.present.vk;

import android.app.Activity;
import android.content.Intent;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.exceptions.VKAuthException;

/**
 * VK sign-in. The access token is routed by the static TYPE, like the Facebook and Google
 * presenters.
 */
public class VkLoginPresent {

    /**
     * Static and overwritten by every startLogin, so the last call decides which flow a result
     * goes to.
     */
    private static int TYPE; //0:登录，1:绑定，2:解绑，3:存档，4:切换登录

    private static final VKAuthCallback callback = new VKAuthCallback() {
        @Override
        public void onLogin(VKAccessToken token) {
            handleLoginSuccess(token.getAccessToken());
        }

        @Override
        public void onLoginFailed(VKAuthException e) {
            // A cancel is only logged; any other error is also sent to DataCenterReportPresent as
            // vk_login_failed.
            if (e.isCanceled()) {
                LogTool.d("VK登录取消");
            } else {
                LogTool.e("VK登录错误：" + e.getMessage());
                DataCenterReportPresent.eventReport("vk_login_failed", e.getMessage());
            }
            // Only login (0) and switch (4) report the failure to the listener.
            if (TYPE == 0 || TYPE == 4) {
                AwInSDK.loginListener.onLoginFail(e.isCanceled() ? "Cancel" : e.getMessage());
            }
        }
    };

    public static void startLogin(Activity activity, int type) {
        TYPE = type;
        VK.login(activity, callback);
    }

    /**
     * The host activity forwards every result here; only VK's sign-in result is handled.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        VK.onActivityResult(requestCode, resultCode, data, callback);
    }

    private static void handleLoginSuccess(final String token) {
        // A token rejected by this check ends the flow after a log line, with no bind, login or
        // listener call.
        if (Kits.Empty.check(token)) {
            LogTool.e("vk token is empty!");
            return;
        }
        // Any TYPE outside 1 to 4, including 0, falls through to hardCoreLogin.
        if (TYPE == 1) {
            BindPresent.userBind(token, "", "LOGIN_VK");
        } else if (TYPE == 2) {
            BindPresent.unBind(4, token, "");
        } else if (TYPE == 3) {
            BindPresent.saveProgress(token, "", "LOGIN_VK");
        } else if (TYPE == 4) {
            MainLooper.runOnUiThread(() -> SwitchFireAccountTipDialog.show(4, token, "", true), 500);
        } else {
            LoginRegisterPresent.hardCoreLogin("LOGIN_VK", token);
        }
    }
}
