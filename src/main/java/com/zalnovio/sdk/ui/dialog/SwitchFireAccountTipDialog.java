/*
 * Asks the player to confirm switching accounts. On confirm, it logs in through
 * LoginRegisterPresent with the provider chosen by the type code. The button lambdas capture the
 * type, message, name and bind flag when the dialog is built. Every show() variant posts to the
 * main looper and builds a new instance, whose activity is read from AwInSDK.mActivity at that
 * moment. The logo and log label share the five-taps-in-three-seconds debug toggle.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * @Description:账号切换
 */
public class SwitchFireAccountTipDialog {
    private BaseDialog switchAccountDialog;
    private int count = 0;
    private long startMillis = 0;
    private final Activity activity = AwInSDK.mActivity;

    private void dismiss() {
        if (switchAccountDialog != null) {
            switchAccountDialog.dismiss();
        }
    }

    private void exeShow(int type, String msg, String name, boolean bindState) {
        dismiss();
        DataCenterReportPresent.eventReport("app_switch_account");
        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_fire_account_tip", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    DataCenterReportPresent.eventReport("app_switch_account_cancel");
                    // Only type 3 also closes every dialog tracked by DialogManage before closing
                    // this one.
                    if (type == 3) {
                        DialogManage.dismissAllDialog();
                    }
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    DataCenterReportPresent.eventReport("app_switch_account_yes");
                    // Type 1 is Facebook, 2 is Google and 4 is VK, each passing msg. Type 3 is
                    // email and also passes name and bindState. Any other type only reports and
                    // closes.
                    switch (type) {
                        case 1:
                            LoginRegisterPresent.hardFireCoreLogin("LOGIN_FACEBOOK", msg);
                            break;
                        case 2:
                            LoginRegisterPresent.hardFireCoreLogin("LOGIN_GOOGLE", msg);
                            break;
                        case 3:
                            LoginRegisterPresent.fireLogin(msg, name, "LOGIN_EMAIL", bindState);
                            break;
                        case 4:
                            LoginRegisterPresent.hardFireCoreLogin("LOGIN_VK", msg);
                            break;
                    }
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "switch_iv_logo"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "switch_tv_log"), view -> openLog()).build();
        switchAccountDialog.show();
    }

    /**
     * The window starts at the first tap; a tap more than three seconds after it restarts the
     * count at 1.
     */
    private void openLog() {
        long currentTimeMills = System.currentTimeMillis();
        if (startMillis != 0 && currentTimeMills - startMillis <= 3 * 1000) {
            count++;
        } else {
            count = 1;
            startMillis = currentTimeMills;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            count = 0;
            startMillis = 0;
        }
    }

    public static void show() {
        // No arguments means type 1 with empty msg and name, so confirm calls hardFireCoreLogin
        // for Facebook with an empty msg.
        MainLooper.getInstance().post(() -> new SwitchFireAccountTipDialog().exeShow(1, "", "", true));
    }

    public static void show(int enterType, String msg, String name, boolean bindState) {
        MainLooper.getInstance().post(() -> new SwitchFireAccountTipDialog().exeShow(enterType, msg, name, bindState));
    }

    public static void show(int enterType) {
        // Passes empty msg and name with bindState true. Only type 3 uses name and bindState, so
        // for every other type only the empty msg reaches the login call.
        MainLooper.getInstance().post(() -> new SwitchFireAccountTipDialog().exeShow(enterType, "", "", true));
    }
}
