/*
 * Shows a blocking dialog with an optional error message whose button re-requests the SDK
 * configuration. The dialog closes only when that request succeeds; otherwise it stays open so the
 * user can tap again. Both show overloads post creation to the main looper.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * 重新获取游戏配置
 */
public class RegainSdkConfigDialog {

    private final Activity activity;
    private BaseDialog regainSdkConfigDialog;

    private void dismiss() {
        if (regainSdkConfigDialog != null) {
            regainSdkConfigDialog.dismiss();
        }
    }

    public RegainSdkConfigDialog() {
        activity = AwInSDK.mActivity;
    }

    private void exeShow(String errMsg) {
        dismiss();
        regainSdkConfigDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_sdk_config", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), v ->
                {
                    regainRequest();
                })
                .build();
        regainSdkConfigDialog.show();
        // Consumes the back key, so only a successful reload closes the dialog.
        regainSdkConfigDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        TextView tvErrMsg = regainSdkConfigDialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        if (!Kits.Empty.check(errMsg)) {
            tvErrMsg.setText(errMsg);
        }
    }


    //http请求失败时，重新获取一下游戏配置参数
    private void regainRequest() {
        // Only onNext is overridden, so a failed request leaves the dialog open for another
        // attempt.
        SDKConfigPresent.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
            @Override
            public void onNext(SdkConfigBean sdkConfigBean) {
                // The outer-instance qualifier targets this dialog's own dismiss from inside the
                // anonymous listener.
                RegainSdkConfigDialog.this.dismiss();
            }
        });
    }

    public static void show() {
        MainLooper.getInstance().post(() ->
        {
            RegainSdkConfigDialog dialog = new RegainSdkConfigDialog();
            // An empty string keeps the layout's default error text.
            dialog.exeShow("");
        });
    }

    public static void show(String errMsg) {
        MainLooper.getInstance().post(() ->
        {
            RegainSdkConfigDialog dialog = new RegainSdkConfigDialog();
            dialog.exeShow(errMsg);
        });
    }
}
