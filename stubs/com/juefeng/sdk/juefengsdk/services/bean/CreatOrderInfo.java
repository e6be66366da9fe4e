/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk.services.bean;

public class CreatOrderInfo {
    private final String cpOrderId;
    private final String orderId;

    public CreatOrderInfo(String cpOrderId, String orderId) {
        this.cpOrderId = cpOrderId;
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "CreatOrderInfo{cpOrderId=" + cpOrderId + ", orderId=" + orderId + "}";
    }
}
