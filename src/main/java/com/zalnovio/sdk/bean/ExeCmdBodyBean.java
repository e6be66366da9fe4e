/*
 * Single-field holder; body carries the command as one string.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * JSON body of exec/cmd.
 */
public class ExeCmdBodyBean implements Serializable {

    public String body;
}
