/*
 * Response listing alias and integer channel pairs, like PChannelsBean but without the icon.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PGameBean extends BaseHttpResult {

    public List<ListBean> data;

    public static class ListBean implements Serializable {
        public String alias;
        public int channel;
    }
}
