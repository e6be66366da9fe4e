/*
 * Reply bean of the invite share request; data holds the share image, title and description as
 * plain strings.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * Invite share content.
 */
public class ShareInfoBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String share_img;
        public String share_title;
        public String share_desc;
    }
}
