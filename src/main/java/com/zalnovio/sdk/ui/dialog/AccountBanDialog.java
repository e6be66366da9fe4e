/*
 * Shows the notice that the account is banned, with a close button and up to two support entries.
 * show() posts through MainLooper, and the new instance is built inside that task, so its activity
 * is read from AwInSDK.mActivity at that moment. exeShow() reports an event, builds and shows the
 * dialog, then hides the support rows that cannot be used.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

/**
 * 账号被封提示页面
 */
public class AccountBanDialog {

    private BaseDialog accountBanDialog;
    private final Activity activity = AwInSDK.mActivity;

    private void dismiss() {
        if (accountBanDialog != null)
            accountBanDialog.dismiss();
    }

    private void exeShow() {
        dismiss();
        DataCenterReportPresent.eventReport("app_show_ban_dialog");
        accountBanDialog = new BaseDialog.Builder(activity, "aw_account_ban", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "service_fb"), v -> FacebookLoginPresent.jumpFaceBookService())
                .addViewOnclick(ResourceUtil.getId(activity, "service_aihelper"), v -> AIHelpPresent.showAIHelp("E001",null))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> dismiss())
                .build();
        accountBanDialog.show();
        RelativeLayout serviceFbView = accountBanDialog.findViewById(ResourceUtil.getId(activity, "service_fb"));
        RelativeLayout serviceAiHelpView = accountBanDialog.findViewById(ResourceUtil.getId(activity, "service_aihelper"));
        // With no stored config, both support rows keep their layout visibility. With a config
        // whose kefu or kefu.fb is empty, the Facebook row is set to GONE.
        SdkConfigBean.DataBean sdkConfig = SPUtils.getSdkConfig();
        if (sdkConfig != null) {
            if (Kits.Empty.check(sdkConfig.kefu) || Kits.Empty.check(sdkConfig.kefu.fb)) {
                serviceFbView.setVisibility(View.GONE);
            }
        }
        // The AIHelp row stays visible only after AIHelp has initialised, and the flag is read
        // once, when the dialog opens.
        if (!AIHelpPresent.IS_INIT_SUCCESS) {
            serviceAiHelpView.setVisibility(View.GONE);
        }
    }

    public static void show() {
        MainLooper.getInstance().post(() -> new AccountBanDialog().exeShow());
    }
}
