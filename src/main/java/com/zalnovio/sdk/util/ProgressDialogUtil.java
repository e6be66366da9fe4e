/*
 * Every touch of the dialog is posted through MainLooper, so show and close calls from any thread
 * run on the main thread, one after another, in the order they were made. The single dialog field
 * is reused while its owner is still AwInSDK.mActivity.
 */
package com.zalnovio.sdk.util;

import android.app.ProgressDialog;

import com.zalnovio.sdk.AwInSDK;

/**
 * One shared loading dialog on AwInSDK.mActivity. show() and close() may be called from any
 * thread, and close() without a show() does nothing.
 */
public class ProgressDialogUtil {

    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();

    private ProgressDialog dialog;

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    public void show() {
        MainLooper.getInstance().post(() -> {
            // A null or destroyed current activity (as ContextUtil.isDestroy reports it) shows
            // nothing.
            if (ContextUtil.isDestroy(AwInSDK.mActivity)) return;
            // When AwInSDK.mActivity has changed, the old dialog is dismissed and a new one is
            // built on the new activity.
            if (dialog == null || dialog.getOwnerActivity() != AwInSDK.mActivity) {
                dismiss();
                dialog = new ProgressDialog(AwInSDK.mActivity);
                dialog.setOwnerActivity(AwInSDK.mActivity);
                // With cancel off, neither back nor a tap outside closes it; only close() does.
                dialog.setCancelable(false);
            }
            if (!dialog.isShowing()) dialog.show();
        });
    }

    public void close() {
        MainLooper.getInstance().post(this::dismiss);
    }

    private void dismiss() {
        // Dismisses only a showing dialog whose owner activity is not destroyed. The dialog object
        // is kept either way.
        if (dialog != null && dialog.isShowing() && !ContextUtil.isDestroy(dialog.getOwnerActivity())) {
            dialog.dismiss();
        }
    }
}
