/*
 * Payment result response whose data mirrors the server's upper-case keys: order number, amount
 * and rate as strings, USD amount as a double, result code RET with message, and item id and name.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class PayResultBean extends BaseHttpResult {

    /**
     * data : {"UID":107048,"CHANNEL":"H5","SITE_UID":"105760","APP_ID":"tnw","ORDER_NO":"wingame_20210826154958_107048","AMOUNT_RATE":"300.00","RET":1,"AMOUNT":"20.00","AMOUNT_UNIT":"人民币","MSG":"支付成功","AMOUNT_USD":66.6666666666667,"ITEM_ID":"6","ITEM_NAME":"月卡特惠（60天）"}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * UID : 107048
         * CHANNEL : H5
         * SITE_UID : 105760
         * APP_ID : tnw
         * ORDER_NO : wingame_20210826154958_107048
         * AMOUNT_RATE : 300.00
         * RET : 1
         * AMOUNT : 20.00
         * AMOUNT_UNIT : 人民币
         * MSG : 支付成功
         * AMOUNT_USD : 66.6666666666667
         * ITEM_ID : 6
         * ITEM_NAME : 月卡特惠（60天）
         */

        public int UID;
        public String CHANNEL;
        public String SITE_UID;
        public String APP_ID;
        public String ORDER_NO;
        public String AMOUNT_RATE;
        /**
         * In the sample, RET 1 goes with a success message; other values come from the server.
         */
        public int RET;
        public String AMOUNT;
        public String AMOUNT_UNIT;
        public String MSG;
        /**
         * A double, while AMOUNT and AMOUNT_RATE are strings; the sample value 66.6666666666667
         * shows it is not rounded.
         */
        public double AMOUNT_USD;
        public String ITEM_ID;
        public String ITEM_NAME;
        /**
         * Not in the sample data, so it stays null when the server omits it.
         */
        public String jump_url;
    }
}
