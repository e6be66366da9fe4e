/*
 * Shows the account screen with the user ID, the SDK version and entries for binding, switching
 * account and saving progress. show() posts through MainLooper, where a fresh instance reads the
 * current activity and runs exeShow(). That method logs out and stops when no user is stored.
 * Otherwise it picks a portrait or landscape layout, builds the dialog, stretches its window to
 * full screen and fills the two labels after show().
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

/**
 * 账号信息页面
 */
public class AccountManageDialog {
    private BaseDialog accountManageListDialog;
    private final Activity activity = AwInSDK.mActivity;
    private TextView tvUid;
    private TextView tvSDKVersion;

    private void dismiss() {
        if (accountManageListDialog != null) {
            accountManageListDialog.dismiss();
        }
    }

    private void exeShow() {
        dismiss();

        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        // Without stored user info there is no account to show, so the session is ended through
        // LoginPresent.handleLogout() and no dialog opens.
        if (userInfo == null) {
            LoginPresent.handleLogout();
            return;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        String dialogName = "aw_dialog_account_manage";
        // Constants.IS_LANDSCAPE selects the layout name. Both layouts must contain the ids wired
        // below, since the findViewById results are used without null checks.
        if (Constants.IS_LANDSCAPE) {
            dialogName = "aw_dialog_account_manage_landscape";
        }
        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        accountManageListDialog = new BaseDialog.Builder(activity, dialogName, this.getClass().getName())
                .widthDp(340)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_bind_account"), v -> BindingAccountDialog.show())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_switch_account"), v -> SwitchAccountTipDialog.show())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_save_progress"), v -> new SaveProgressDialog().show(activity))
                .build();

        // The window gets zero decor padding and MATCH_PARENT in both directions after build() and
        // before show(), on top of the 340dp width requested from the builder.
        Window window = accountManageListDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        accountManageListDialog.show();

        tvUid = accountManageListDialog.findViewById(ResourceUtil.getId(activity, "tv_uid"));
        tvUid.setText("ID:  " + userInfo.account);

        tvSDKVersion = accountManageListDialog.findViewById(ResourceUtil.getId(activity, "tv_sdkversion"));
        tvSDKVersion.setText("SDK Version:  " + Constants.SDKVersionName.VERSION_NAME);
    }

    public static void show() {
        MainLooper.getInstance().post(() -> (new AccountManageDialog()).exeShow());
    }
}
