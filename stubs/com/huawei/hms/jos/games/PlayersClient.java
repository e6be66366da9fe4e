/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.result.AuthAccount;

/** The player is the device's signed-in account; its access token is issued from the account's code. */
public class PlayersClient {
    private static PlayerRoleInfo savedRole;
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getGamePlayer() {
        AuthAccount account = AuthAccount.ofDevice(activity);
        return Task.fromResult(new Player(account.getOpenId(), account.getAuthorizationCode()));
    }

    public Task<Void> savePlayerRole(PlayerRoleInfo role) {
        // The role is only kept in a static field and sent nowhere, and the returned task has
        // already succeeded. Unlike HMS, no server call is made that could fail.
        savedRole = role;
        return Task.fromResult(null);
    }
}
