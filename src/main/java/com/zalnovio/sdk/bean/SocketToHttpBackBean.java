/*
 * Reply bean whose data is left untyped, so any JSON shape fits.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

/**
 * Answer of the game data and exec cmd requests; data is handed on as JSON.
 */
public class SocketToHttpBackBean extends BaseHttpResult {

    public Object data;
}
