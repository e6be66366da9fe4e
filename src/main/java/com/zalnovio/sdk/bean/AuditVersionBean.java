/*
 * Response whose data is a plain string instead of a nested object.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

public class AuditVersionBean extends BaseHttpResult {

    public String data;
}
