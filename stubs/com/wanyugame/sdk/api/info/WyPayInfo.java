/*
 * Stand-in for the Wanyugame (WySDK) channel SDK, written for this project (not Wanyugame's code).
 * Only the members this SDK calls.
 */
package com.wanyugame.sdk.api.info;

public class WyPayInfo {
    private String item;
    private String itemId;
    private String cpBillNo;
    private String orderAmount;
    private String uid;
    private String extraInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleLevel;
    private String roleName;

    public void setItem(String item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
