/*
 * Fields shared by every report body; subclasses add the payload.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;

/**
 * Base of the reports sent to the report host. type is the message type (202, 203, 10090 ...),
 * event_flag identifies one report in the retry store.
 */
public class BaseSocketToHttpBean implements Serializable {

    public int type;
    /**
     * Drawn once per instance at construction, so every new report body gets its own flag.
     */
    public String event_flag = Kits.createRandom6();//随机唯一标识
}
