/*
 * Response whose data holds a single integer status, 5 in the sample, with values defined by the
 * server.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class IndentStatusBean extends BaseHttpResult {

    /**
     * data : {"status":5}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * status : 5
         */

        public int status;
    }
}
