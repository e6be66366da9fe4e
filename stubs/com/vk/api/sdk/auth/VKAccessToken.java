/*
 * Stand-in for the VK Android SDK sign-in, written for this project (not VK's code).
 * Only the members this SDK calls.
 */
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final String accessToken;

    public VKAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
