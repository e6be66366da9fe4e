/*
 * Second step of account deletion: a dialog whose delete button reports an event and calls
 * HttpClient.accountDelete(), and whose back button closes it. show() runs directly on the calling
 * thread using AwInSDK.mActivity, and it is reached from the first-step dialog's click handler.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

/**
 * @Description 删除账号第二步确认弹框
 */
public class DeleteAccountConfirmDialog {

    private BaseDialog deleteAccountConfirmDialog;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    private void dismiss() {
        if (deleteAccountConfirmDialog != null) {
            deleteAccountConfirmDialog.dismiss();
        }
    }

    public void show() {
        Activity activity = AwInSDK.mActivity;
        dismiss();

        // Width in dp is 320 in portrait and 340 in landscape.
        int width = 320;
        if (Constants.IS_LANDSCAPE) {
            width = 340;
        }
        DataCenterReportPresent.eventReport("app_delete_account_2rd");
        deleteAccountConfirmDialog = new BaseDialog.Builder(activity, "aw_delete_account_confirm_dialog", this.getClass().getName())
                .widthDp(width)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_delete"), v -> {
                    DataCenterReportPresent.eventReport("app_delete_account_2rd_success");
                    HttpClient.accountDelete();
                })
                .build();
        deleteAccountConfirmDialog.show();

        // Returning true for KEYCODE_BACK consumes the key, so Back does not close this step.
        // Other keys pass through.
        deleteAccountConfirmDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });

        TextView view = deleteAccountConfirmDialog.findViewById(ResourceUtil.getId(activity, "tv_delete"));
        // The delete button's label is driven by SendVerifyCodeUtil, which is given the
        // aw_delete_next text with a trailing '(', the plain text, and the value 31.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(view);
        sendVerifyCodeUtil.send(ResourceUtil.getString("aw_delete_next") + "(", ResourceUtil.getString("aw_delete_next"), 31);
    }
}
