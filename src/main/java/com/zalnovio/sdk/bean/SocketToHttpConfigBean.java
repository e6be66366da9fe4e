/*
 * Game config request that SocketHelper builds: type picks the action, data holds a map.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Game config data request: type 207 read, 206 save; data is posted as JSON.
 */
public class SocketToHttpConfigBean implements Serializable {

    public int type;
    public Object data;
}
