/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk.services.bean;

public class JfRoleInfo {
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String gameRoleLevel;
    private long roleCreateTime;
    private String partyId;
    private String partyName;
    private String attach;
    private String experience;
    private int vipLevel;
    private int gameRolePower;
    private String type;

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameRolePower(int gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setType(String type) {
        this.type = type;
    }
}
