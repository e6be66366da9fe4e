/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk.services.bean;

public class JfOrderInfo {
    private String goodsId;
    private String goodsName;
    private String goodsDes;
    private String price;
    private String remark;
    private String cpOrderId;
    private String level;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String vip;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
