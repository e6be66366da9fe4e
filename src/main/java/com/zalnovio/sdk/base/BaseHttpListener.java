/*
 * Default subscriber for SDK HTTP calls. Both success and failure close the shared progress
 * dialog. A failure can also show a toast and is then routed by its NetError type to ban handling
 * or to re-login handling.
 */
package com.zalnovio.sdk.base;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.net.frame.ApiSubscriber;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.dialog.AccountBanDialog;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class BaseHttpListener<T extends BaseHttpResult> extends ApiSubscriber<T> {
    @Override
    public void onNext(T t) {
        ProgressDialogUtil.getInstance().close();
    }

    @Override
    public void onFail(NetError e) {
        handleFail(e, true);
    }


    /**
     * showToast false suppresses only the toast; the command-flag, ban and 401 handling below
     * still run.
     */
    public void handleFail(NetError e, boolean showToast) {
        ProgressDialogUtil.getInstance().close();
        if (e == null) return;
        String errorMsg = e.getMessage();
        if (showToast) {
            String msg = ResourceUtil.getString("aw_net_fail_hint");
            // Type 1 always shows the generic network hint; other types show the server message,
            // swapping a raw "failed to connect to" text for the hint, and show nothing when the
            // message is empty.
            if (e.getType() == 1) {
                ToastUtil.toast(msg);
            } else if (!Kits.Empty.check(errorMsg)) {
                ToastUtil.toast(errorMsg.contains("failed to connect to") ? msg : errorMsg);
            }
        }

        // A set IS_EXE_CMD absorbs this failure: the flag is reset and no ban or 401 handling
        // runs.
        if (Constants.IS_EXE_CMD) {
            Constants.IS_EXE_CMD = false;
        } else if (e.getType() == 410) {
            AIHelpPresent.userBanUpdate(errorMsg);
            AccountBanDialog.show();
        } else if (e.getType() == 401) {
            // A 401 with IS_TD set does nothing; a fast-login session re-registers as a visitor,
            // and any other session is logged out.
            if (Constants.IS_TD) return;
            if (LoginPresent.isFastLogin) {
                if (!Kits.Empty.check(LoginPresent.jump_login_type)) {
                    LoginRegisterPresent.register("LOGIN_VISITOR");
                } else {
                    LoginRegisterPresent.register("LOGIN_VISITOR");
                }
            } else {
                LoginPresent.handleLogout();
            }
        }
    }
}
