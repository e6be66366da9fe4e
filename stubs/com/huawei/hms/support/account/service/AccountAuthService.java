/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * The device's account is signed in here, so a silent sign-in succeeds, unless a test sets
 * silentSignedIn to false: then the account has not authorised the app yet, the silent sign-in
 * fails and only the sign-in screen answers the account.
 */
public class AccountAuthService {
    /** A test's own switch: while false, a silent sign-in fails. */
    public static boolean silentSignedIn = true;

    /** This stand-in's own status code for a silent sign-in that needs the sign-in screen. */
    private static final int SIGN_IN_REQUIRED = 2001;

    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        if (!silentSignedIn) {
            return Task.fromException(new ApiException(new Status(SIGN_IN_REQUIRED, "Sign-in required")));
        }
        return Task.fromResult(AuthAccount.ofDevice(activity));
    }

    /** Carries the account that the sign-in screen answers with; AccountAuthManager parses it. */
    public Intent getSignInIntent() {
        return new Intent().putExtra("HUAWEI_ACCOUNT", AuthAccount.ofDevice(activity));
    }
}
