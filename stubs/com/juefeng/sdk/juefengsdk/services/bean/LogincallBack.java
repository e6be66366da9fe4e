/*
 * Stand-in for the Juefeng (JF) channel SDK, written for this project (not Juefeng's code).
 * Only the members this SDK calls.
 */
package com.juefeng.sdk.juefengsdk.services.bean;

public class LogincallBack {
    public String jfUserId;
    public String userName;
    public String token;

    public LogincallBack(String jfUserId, String userName, String token) {
        this.jfUserId = jfUserId;
        this.userName = userName;
        this.token = token;
    }

    public String getJfUserId() {
        return jfUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LogincallBack{jfUserId=" + jfUserId + ", userName=" + userName + "}";
    }
}
