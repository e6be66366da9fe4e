/*
 * Stand-in for the Wanyugame (WySDK) channel SDK, written for this project (not Wanyugame's code).
 * Only the members this SDK calls.
 */
package com.wanyugame.sdk.api.info;

public class WyRoleInfo {
    private String uid;
    private String gameServerId;
    private String gameServerName;
    private String roleLev;
    private String roleName;
    private String roleId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
