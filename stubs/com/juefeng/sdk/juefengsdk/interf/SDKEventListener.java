/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk.interf;

import com.juefeng.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.juefeng.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.juefeng.sdk.juefengsdk.services.bean.LogincallBack;
import com.juefeng.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.juefeng.sdk.juefengsdk.services.bean.PaySuccessInfo;

public interface SDKEventListener {
    void onInitSuccess(String channel, boolean isLandscape);

    void onInitFaild(String errorMsg);

    void onLoginSuccess(LogincallBack backInfo);

    void onLoginFailed(LoginErrorMsg errorMsg);

    void onLogoutLogin();

    void onExit(String msg);

    void onCancleExit(String msg);

    void onSyncSuccess();

    void onSwitchAccountSuccess(LogincallBack backInfo);

    void onGameSwitchAccount();

    void onPaySuccessCallback(PaySuccessInfo info);

    void onPayFaildCallback(PayFaildInfo info);

    void onCreatedOrder(CreatOrderInfo info);
}
