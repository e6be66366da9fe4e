/*
 * Response listing, for each account type, whether the current account is bound to it; is_bind is
 * 0 for unbound and 1 for bound, with one entry per type.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class BindListBean extends BaseHttpResult {


    /**
     * data : [{"is_bind":1,"type":"facebook"},{"is_bind":0,"type":"google"}]
     */

    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * is_bind : 1
         * type : facebook
         */

        public int is_bind;//0未绑定，1已绑定
        public String type;//绑定类型，facebook/google
    }
}
