/*
 * Holds the server and role ids under snake_case JSON keys.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * The JSON kept in PayData.ext.
 */
public class PayExtData implements Serializable {

    public String server_id;
    public String role_id;
}
