/*
 * Stand-in for the ONE store GAA SDK (IAP and sign-in), written for this project (not ONE store's code).
 * Only the members this SDK calls.
 */
package com.gaa.sdk.auth;

public interface OnAuthListener {
    void onResponse(SignInResult signInResult);
}
