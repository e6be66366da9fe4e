/*
 * Shows a blocking dialog with an optional error message and a retry button that restarts login
 * with the type stored in LoginPresent.jump_login_type. Both show overloads post creation to the
 * main looper and create a new instance bound to AwInSDK.mActivity.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * 重新登陆
 */
public class RegainLoginDialog {

    private final Activity activity;
    private BaseDialog regainLoginDialog;

    private void dismiss() {
        if (regainLoginDialog != null) {
            regainLoginDialog.dismiss();
        }
    }

    public RegainLoginDialog() {
        activity = AwInSDK.mActivity;
    }

    private void exeShow(String errMsg) {
        dismiss();
        // Uses the layout named aw_dialog_regain_sdk_config and its tv_regain and error_tip views.
        regainLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_sdk_config", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), v ->
                {
                    regainRequest();
                })
                .build();
        regainLoginDialog.show();
        // Returning true for back consumes the key, so the dialog stays open.
        regainLoginDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        TextView tvErrMsg = regainLoginDialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        // An empty message keeps whatever text the layout already holds.
        if (!Kits.Empty.check(errMsg)) {
            tvErrMsg.setText(errMsg);
        }
    }


    //按上次的登录方式重新发起登录，未记录时走游客登录
    private void regainRequest() {
        // With no stored type it falls back to visitor login. A stored type other than the two
        // handled values does nothing, and this method never dismisses the dialog.
        if (Kits.Empty.check(LoginPresent.jump_login_type)) {
            LoginRegisterPresent.register("LOGIN_VISITOR");
            DataCenterReportPresent.eventReport("app_login_quick");
        } else {
            if (LoginPresent.jump_login_type.equals("LOGIN_GOOGLE_PLAY")) {
                DataCenterReportPresent.clickReport("app_login_google_play");
                GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (LoginPresent.jump_login_type.equals("LOGIN_VISITOR")) {
                LoginRegisterPresent.register("LOGIN_VISITOR");
                DataCenterReportPresent.eventReport("app_login_quick");
            }
        }
    }

    public static void show() {
        MainLooper.getInstance().post(() ->
        {
            RegainLoginDialog dialog = new RegainLoginDialog();
            // An empty string leaves the layout's default error text in place.
            dialog.exeShow("");
        });
    }

    public static void show(String errMsg) {
        MainLooper.getInstance().post(() ->
        {
            RegainLoginDialog dialog = new RegainLoginDialog();
            dialog.exeShow(errMsg);
        });
    }
}
