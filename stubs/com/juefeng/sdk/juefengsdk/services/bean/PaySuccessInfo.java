/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk.services.bean;

public class PaySuccessInfo {
    private final String cpOrderId;
    private final String orderId;
    private final String goodsId;
    private final String price;

    public PaySuccessInfo(String cpOrderId, String orderId, String goodsId, String price) {
        this.cpOrderId = cpOrderId;
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.price = price;
    }

    @Override
    public String toString() {
        return "PaySuccessInfo{cpOrderId=" + cpOrderId + ", orderId=" + orderId + ", goodsId=" + goodsId + ", price=" + price + "}";
    }
}
