/*
 * Stand-in for the VK Android SDK sign-in, written for this project (not VK's code).
 * Only the members this SDK calls.
 */
package com.vk.api.sdk.auth;

import com.vk.api.sdk.exceptions.VKAuthException;

public interface VKAuthCallback {
    void onLogin(VKAccessToken token);

    void onLoginFailed(VKAuthException e);
}
