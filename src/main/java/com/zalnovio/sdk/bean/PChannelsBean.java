/*
 * Response listing payment channels, each with an icon string, an alias and an integer channel.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PChannelsBean extends BaseHttpResult {

    public List<ListBean> data;

    public static class ListBean implements Serializable {
        public String icon;
        public String alias;
        public int channel;
    }
}
