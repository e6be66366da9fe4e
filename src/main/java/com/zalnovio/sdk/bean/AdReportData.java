/*
 * Plain serializable record of one ad event. Its field names are the report's JSON keys, revenue
 * is a boxed Double so it may be absent, and token is set through setToken.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Ad event report; its JSON is the data of the ad report request.
 */
public class AdReportData implements Serializable {

    public String ad_place;
    public String ad_id;
    public String ad_type;//1横幅 2插屏 3开屏 0激励
    public String action_type;//show click close
    public String ad_platform;
    public String advertiser;
    public String ad_data;
    public String server_id;
    public String role_id;
    public int game_level;
    public int status;
    public Double revenue;
    public String token;

    public void setToken(String token) {
        this.token = token;
    }
}
