/*
 * Shows a confirm-exit dialog, reports each choice through DataCenterReportPresent and passes it
 * to the ExitListener; confirming ends the process.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.ResourceUtil;

public class ExitGameDialog {
    private BaseDialog exitGameDialog;

    private void dismiss() {
        if (exitGameDialog != null) {
            exitGameDialog.dismiss();
        }
    }

    public void show(Activity activity, ExitListener callback) {
        // A call that closely follows another click returns without showing anything, so a double
        // tap gives one dialog.
        if (ClickUtils.isFastClick()) {
            return;
        }
        dismiss();
        DataCenterReportPresent.eventReport("app_exit_show");
        exitGameDialog = new BaseDialog.Builder(activity, "aw_dialog_exit_game", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    DataCenterReportPresent.eventReport("app_exit_cancel");
                    dismiss();
                    callback.onCancel();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    DataCenterReportPresent.eventReport("app_exit_yes");
                    dismiss();
                    callback.onSuccess();
                    // Runs after onSuccess returns and ends the process, so anything the listener
                    // only schedules for later does not run.
                    System.exit(0);
                })
                .build();
        exitGameDialog.show();
        // The back key is consumed, so it never closes the dialog and no callback is skipped that
        // way.
        exitGameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
}
