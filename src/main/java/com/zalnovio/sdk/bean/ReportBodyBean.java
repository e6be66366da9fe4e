/*
 * Adds payload text to the base; the one-argument constructor sets only data and leaves ext null.
 */
package com.zalnovio.sdk.bean;

/**
 * Report body: data holds the report as JSON text.
 */
public class ReportBodyBean extends BaseSocketToHttpBean {

    public String data;
    public String ext;

    public ReportBodyBean() {
    }

    public ReportBodyBean(String data) {
        this.data = data;
    }
}
