/*
 * Shows a single network-error dialog through the static show and close methods, which both act on
 * one shared instance. The dialog field is static and volatile, and checkShow returns early while
 * a dialog is showing, so repeated show calls do not stack dialogs. The retry button closes the
 * dialog only once Kits.isNetConnected reports a connection; otherwise it toasts a hint and the
 * dialog stays open.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

/**
 * 网络异常提示
 */
public class NetworkHintDialog {

    private static final NetworkHintDialog networkHintDialog = new NetworkHintDialog();

    private static volatile BaseDialog dialog;
    /**
     * The activity is read from AwInSDK.mActivity each time a new dialog is built.
     */
    private Activity activity;

    private void checkShow() {
        // A dismissed or never-built dialog passes this check, and a new one is built on the
        // current SDK activity.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        activity = AwInSDK.mActivity;
        dialog = new BaseDialog.Builder(activity, "aw_dialog_network_hint", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), view -> {
                    // Fast repeated taps are dropped before the connectivity check runs.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (!Kits.isNetConnected(activity)) {
                        ToastUtil.toast(ResourceUtil.getString("aw_net_fail_hint"));
                        return;
                    }
                    dismiss();
                }).build();
        dialog.show();
        // The back key is consumed, so the retry button is the only way to close the dialog from
        // the user side.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        ImageView logo = dialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        // With no logo resource name configured, the image is removed from the layout; otherwise
        // the drawable is looked up by that name in the activity's resources.
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setImageDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, Constants.LOGO_RES)));
        }
    }

    public static void close() {
        networkHintDialog.dismiss();
    }

    public static void show() {
        networkHintDialog.checkShow();
    }

    /**
     * The dialog reference is kept after dismissing; checkShow then builds a new dialog because
     * isShowing returns false.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
