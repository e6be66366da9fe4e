package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

/**
 * Roll message answer; no field is read.
 */
public class RollMsgBean extends BaseHttpResult {
}
