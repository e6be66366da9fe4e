/*
 * Shows a confirm dialog for unbinding one sign-in type, chosen by the state argument, and reports
 * each step as an analytics event. On OK it reads the stored user again and checks the matching
 * is_bind flag. If that type is not bound, it shows a toast; otherwise it starts that type's flow.
 * States 1, 2, 4 and 5 call the provider's startLogin with 2 on the SDK's shared activity, and
 * state 3 opens the email verification dialog. On every OK path that finds a user, this dialog is
 * dismissed; with no user it stays open while logout is handled.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

public class UnbindTipDialog {

    private BaseDialog unbindTipDialog;

    private void dismiss() {
        if (unbindTipDialog != null) unbindTipDialog.dismiss();
    }

    /**
     * state picks the account type by the flags checked below: 1 Facebook, 2 Google, 3 email, 4
     * VK, 5 Google Play; any other value only closes the dialog on OK.
     */
    public static void show(Activity mActivity, int state) {
        MainLooper.getInstance().
                post(() -> new UnbindTipDialog().exeShow(mActivity,state));
    }

    public  void exeShow(Activity mActivity,int state) {
        dismiss();
        // Reported once per exeShow, before the dialog is built.
        DataCenterReportPresent.eventReport("app_unbind_account_tip_show");
        int style = ResourceUtil.getStyleId(mActivity, "NullAnimationDialog");
        unbindTipDialog = new BaseDialog.Builder(
                mActivity,
                "aw_dialog_unbind_tip",
                getClass().getName()
        ).widthDp(320)
                .setWindowAnimations(style)
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_cancel"), v -> {
                    // Cancel reports its own event and closes without touching the user data.
                    DataCenterReportPresent.eventReport("app_unbind_account_cancel");
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_ok"), v -> {
                    // The user is read at tap time, not show time, so a logout after the dialog
                    // opened is caught here.
                    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                    if (userInfo == null) {
                        ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
                        LoginPresent.handleLogout();
                        return;
                    }
                    // Reported for every OK tap by a logged-in user, before the bind check, so
                    // taps on an unbound type count too.
                    DataCenterReportPresent.eventReport("app_unbind_account_yes");
                    switch (state){
                        case 1:
                            // A flag of 0 means this type is not bound; any other value lets the
                            // unbind flow start.
                            if (userInfo.is_bind_facebook==0){
                                // this account type is not bound
                                ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }
                            DataCenterReportPresent.eventReport("app_unbind_account_facebook");
                            // All four providers get the same second argument, 2, and the shared
                            // SDK activity rather than mActivity.
                            FacebookLoginPresent.startLogin(AwInSDK.mActivity, 2);
                            dismiss();
                            break;
                        case 2:
                            if (userInfo.is_bind_google==0){
                                ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }
                            DataCenterReportPresent.eventReport("app_unbind_account_google");
                            GoogleLoginPresent.startLogin(AwInSDK.mActivity,2);
                            dismiss();
                            break;
                        case 3:
                            if (userInfo.is_bind_email==0){
                                ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }
                            DataCenterReportPresent.eventReport("app_unbind_account_email");
                            // Email has no provider sign-in, so the code-verification dialog takes
                            // over the unbind; it is posted, so this dialog closes before it
                            // appears.
                            UnbindEmailVerifyDialog.show(AwInSDK.mActivity);
                            dismiss();
                            break;
                        case 4:
                            if (userInfo.is_bind_vk==0){
                                ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }
                            DataCenterReportPresent.eventReport("app_unbind_account_vk");
                            VkLoginPresent.startLogin(AwInSDK.mActivity, 2);
                            dismiss();
                            break;
                        case 5:
                            if (userInfo.is_bind_google_play==0){
                                ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }
                            DataCenterReportPresent.eventReport("app_unbind_account_google_play");
                            GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 2);
                            dismiss();
                            break;
                        default:
                            // An unknown state reports the yes event but starts no flow.
                            dismiss();
                            break;
                    }

                })
                .build();
        unbindTipDialog.show();
    }

}
