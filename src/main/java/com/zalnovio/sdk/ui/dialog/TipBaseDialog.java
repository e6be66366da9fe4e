/*
 * Shows a tip dialog with an optional title and message and one button, tv_regain, that closes it;
 * the back key is swallowed, so that button is the only way out. The static show posts to the main
 * looper and creates a new instance. That instance takes its activity from the SDK's shared
 * mActivity field when it is created, so the field must already be set when the posted task runs.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

public class TipBaseDialog {

    private BaseDialog baseTipDialog;
    private final Activity activity;

    {
        // The instance initializer captures the activity at construction, not at show time.
        activity = AwInSDK.mActivity;
    }

    private void dismiss() {
        if (baseTipDialog != null) baseTipDialog.dismiss();
    }

    private void exeShow(String title, String errorTip) {
        dismiss();
        baseTipDialog = new BaseDialog.Builder(
                activity,
                "aw_tip_base_dialog",
                getClass().getName()
        )
                .widthDp(320)
                .addViewOnclick(
                        ResourceUtil.getId(activity, "tv_regain"),
                        v -> dismiss()
                )
                .build();
        baseTipDialog.show();

        //aw_tip_base_title
        TextView tvTitle = baseTipDialog.findViewById(ResourceUtil.getId(activity, "aw_tip_base_title"));
        // A null or empty title leaves the layout's own title text in place; the message below
        // follows the same rule.
        if (!Kits.Empty.check(title))
            tvTitle.setText(title);

        TextView error_tip = baseTipDialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        if (!Kits.Empty.check(errorTip))
            error_tip.setText(errorTip);

        baseTipDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // swallow the back key so the tip can't be dismissed with it
                return true;
            }
            // Any other key is not consumed and gets the dialog's default handling.
            return false;
        });
    }

    public static void show(String title, String errorTip) {
        MainLooper.getInstance()
                .post(()->new TipBaseDialog().exeShow(title,errorTip));
    }


}
