/*
 * Reply bean whose data list stays untyped, so each order passes through unchanged.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.util.List;

/**
 * Subscription orders of the user; the list is handed on as JSON.
 */
public class SubsIndentStatusBean extends BaseHttpResult {

    public List<Object> data;
}
