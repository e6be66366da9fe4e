/*
 * Response whose data carries a single channel_id string, on top of the base code and message.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class AdjustReportBean extends BaseHttpResult {

    /**
     * data : {"channel_id":"FG_100"}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        public String channel_id;
    }
}
