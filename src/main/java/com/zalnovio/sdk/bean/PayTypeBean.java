/*
 * Response whose data lists the available pay type names as strings, with two entries in the
 * sample.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PayTypeBean extends BaseHttpResult {
    /**
     * data : {"pay_type":["paypal","creditCard"]}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<String> pay_type;
    }
}
