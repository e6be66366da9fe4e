/*
 * User game data request that SocketHelper builds, with token and app_id in data.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * User game data request: type 205 read, 204 save; data is posted as JSON.
 */
public class SocketToHttpInfoBean implements Serializable {

    public int type;
    public Object data;
}
