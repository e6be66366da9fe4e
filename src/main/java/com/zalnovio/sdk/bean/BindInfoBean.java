/*
 * Response to a bind request: data holds the server's bind_result text and an extra_info string,
 * which is empty in the sample.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class BindInfoBean extends BaseHttpResult {


    /**
     * data : {"bind_result":"faceBook绑定成功","extra_info":""}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * bind_result : faceBook绑定成功
         * extra_info :
         */

        public String bind_result;
        public String extra_info;
    }
}
