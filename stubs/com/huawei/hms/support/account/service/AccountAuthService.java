/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

/** The device's account is always signed in here, so a silent sign-in succeeds. */
public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        return Task.fromResult(AuthAccount.ofDevice(activity));
    }

    /** Carries the account that the sign-in screen answers with; AccountAuthManager parses it. */
    public Intent getSignInIntent() {
        return new Intent().putExtra("HUAWEI_ACCOUNT", AuthAccount.ofDevice(activity));
    }
}
