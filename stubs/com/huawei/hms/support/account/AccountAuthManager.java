/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.io.Serializable;

public class AccountAuthManager {
    /** This stand-in's own status code for a sign-in result that carries no account. */
    private static final int SIGN_IN_CANCELLED = 2012;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        Serializable account = data == null ? null : data.getSerializableExtra("HUAWEI_ACCOUNT");
        if (account instanceof AuthAccount) return Task.fromResult((AuthAccount) account);
        return Task.fromException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled")));
    }
}
