/*
 * Stand-in for the Wanyugame (WySDK) channel SDK, written for this project (not Wanyugame's code).
 * Only the members this SDK calls.
 */
package com.wanyugame.sdk.api.info;

public class WyUserInfo {
    private final String uid;
    private final String token;

    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "WyUserInfo{uid=" + uid + "}";
    }
}
