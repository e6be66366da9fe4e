/*
 * Exchange response with two levels of status: the outer code and msg from the base class, and an
 * inner status and msg that wrap the list of prop ids and counts.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class ExchangeGamePropBean extends BaseHttpResult {


    public DataBean data;

    public static class DataBean implements Serializable {
        public List<PropBean> data;
        /**
         * Boxed Integer, so it is null rather than 0 when the field is missing.
         */
        public Integer status;
        public String msg;

        public static class PropBean implements Serializable{
            public String id;
            public Integer num;
        }
    }
}
