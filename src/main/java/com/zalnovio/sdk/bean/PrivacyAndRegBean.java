/*
 * Response listing document links for each game, channel and package, each with a type string and
 * a url; id and gameId are boxed, so they can be null.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PrivacyAndRegBean extends BaseHttpResult {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public Integer id;
        public Integer gameId;
        public String channelId;
        public String packageName;
        public String type;
        public String url;
    }



}
