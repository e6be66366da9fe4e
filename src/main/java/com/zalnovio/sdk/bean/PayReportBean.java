/*
 * Payment report response: data.eventdata is a list of named events, and each event_value holds a
 * transaction id, currency, amount, user id, event time and an ext string. In the sample, ext is
 * semicolon-separated key:value pairs, such as product_type:good;goods_id:30.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PayReportBean extends BaseHttpResult {


    /**
     * data : {"eventdata":[{"event_name":"user_payment","event_value":{"transaction_id":"wingame_20210622182354_108220","currency":"cny","value":6,"user_id":"105760","event_time":1623934291,"ext":"platform:云账户;product_type:good;goods_id:30"}}]}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<EventBean> eventdata;

        public static class EventBean implements Serializable{
            /**
             * event_name : user_payment
             * event_value : {"transaction_id":"wingame_20210622182354_108220","currency":"cny","value":6,"user_id":"105760","event_time":1623934291,"ext":"platform:云账户;product_type:good;goods_id:30"}
             */

            public String event_name;
            public Event_Value_Bean event_value;

            public static class Event_Value_Bean implements Serializable{
                /**
                 * transaction_id : wingame_20210622182354_108220
                 * currency : cny
                 * value : 6
                 * user_id : 105760
                 * event_time : 1623934291
                 * ext : platform:云账户;product_type:good;goods_id:30
                 */

                public String transaction_id;
                public String currency;
                /**
                 * Boxed Float, so a missing value stays null rather than 0; the sample amount 6
                 * parses to 6.0.
                 */
                public Float value;
                public String user_id;
                /**
                 * Boxed Long holding seconds since the epoch in the sample, like the other event
                 * times.
                 */
                public Long event_time;
                public String ext;
            }
        }
    }
}
