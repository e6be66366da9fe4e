/*
 * First step of account deletion: a dialog with a close button and a next button that opens
 * DeleteAccountConfirmDialog. show() runs directly on the calling thread with AwInSDK.mActivity.
 * It reports an event, builds and shows the dialog, blocks the Back key and hands the next
 * button's label to SendVerifyCodeUtil.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

/**
 * @Description 删除账号第一步提示弹框
 */
public class DeleteAccountTipDialog {

    private BaseDialog deleteAccountTipDialog;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    private void dismiss() {
        if (deleteAccountTipDialog != null) {
            deleteAccountTipDialog.dismiss();
        }
    }

    public void show() {
        Activity activity = AwInSDK.mActivity;
        dismiss();

        int width = 320;
        if (Constants.IS_LANDSCAPE) {
            width = 340;
        }
        DataCenterReportPresent.eventReport("app_delete_account");
        deleteAccountTipDialog = new BaseDialog.Builder(activity, "aw_delete_account_tip_dialog", this.getClass().getName())
                .widthDp(width)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_close"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), v -> {
                    // The confirm dialog is shown before this one is dismissed, so one of the two
                    // steps is always on screen during the hand-over.
                    new DeleteAccountConfirmDialog().show();
                    dismiss();
                })
                .build();
        deleteAccountTipDialog.show();

        // Consuming KEYCODE_BACK keeps the Back key from closing this step.
        deleteAccountTipDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });

        TextView view = deleteAccountTipDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        // Same label setup as the confirm step: the aw_delete_next text with a trailing '(', the
        // plain text, and 31.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(view);
        sendVerifyCodeUtil.send(ResourceUtil.getString("aw_delete_next") + "(", ResourceUtil.getString("aw_delete_next"), 31);
    }
}
