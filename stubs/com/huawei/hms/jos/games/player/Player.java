/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String openId;
    private final String accessToken;

    public Player(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
