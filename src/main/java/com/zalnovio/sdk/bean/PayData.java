package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Payment order. Strings default to "", so only the boxed Double amounts can be null.
 */
public class PayData implements Serializable {

    /**
     * product_type : 1
     * product_name : 商品名称
     * product_id : 商品ID
     * orderNum : 游戏订单号,系统生成
     * amount : 商品金额
     * amount_usd : 商品金额
     * original_amount : 商品原价，折扣商品显示，非折扣商品与实际支付金额一致
     * amount_unit : 币种CNY
     * ext : 透传参数
     * notify_url : 你的服务器的回调地址
     * site_uid : 用户ID（站内）
     */

    public String product_type = "";//商品类型，月卡：month_card，普通商品：good
    public String orderType = "";//月卡即天数，60:60天，180:180天，0永久
    public String product_name = "";//商品名称
    public String product_id = "";//商品ID
    public String basePlanId = "";//谷歌订阅计费ID
    /**
     * Boxed Double, null until set. Unboxing a null value throws NullPointerException.
     */
    public Double amount;//商品金额
    public Double amount_usd;//商品金额
    public Double original_amount;//商品原价，折扣商品显示，非折扣商品与实际支付金额一致
    public String orderNum = "";//游戏订单号
    public String amount_unit = "";//币种CNY
    public String ext = "";//透传参数
    public String notify_url = "";//你的服务器的回调地址
    public String site_uid = "";//用户ID（站内）
    /**
     * Defaults to 0 when not set.
     */
    public int product_num;//商品数量

    /**
     * Not derived from amount; set only through setAmountDouble.
     */
    private double amountDouble;
    private String sdkOrderId = "";//云账户返回的订单id
    private String payType = "";//支付方式
    public double getAmountDouble() {
        return amountDouble;
    }

    public String getPayType() {
        return payType;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setAmountDouble(double amountDouble) {
        this.amountDouble = amountDouble;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }


}
