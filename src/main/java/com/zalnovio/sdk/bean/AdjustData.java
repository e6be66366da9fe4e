/*
 * Plain serializable holder whose snake_case field names are the JSON keys. Every field is text
 * except cost_amount, a boxed Double that stays null when no cost is given.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Adjust attribution, reported to device/report and kept as JSON.
 */
public class AdjustData implements Serializable {

    public String adid;
    public String idfa;
    public String package_name;
    public String tracker_token;
    public String tracker_name;
    public String network;
    public String campaign;
    public String ad_group;
    public String creative;
    public String click_label;
    public String ad_id;
    public String cost_type;
    public Double cost_amount;
    public String cost_currency;
}
