/*
 * Builds each request as a fresh map of the stored token and the app id plus the call's own
 * fields, and hands it to HttpClient; nothing is returned. init and destroyConnection only log.
 * The token is read from SPUtils at each call, so a request made after a new login carries the new
 * token.
 */
package com.zalnovio.sdk.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

/**
 * The former socket messages, carried over HTTP by HttpClient. There is no connection to open or
 * close. Every message carries the user's token and the app id; replies reach the AwInSDK
 * callbacks through HttpClient.
 */
public class SocketHelper {

    /**
     * Called from Api.init, before the domains arrive with the config: nothing to connect.
     */
    public static void init() {
        // Logs only; the domains are not needed here.
        LogTool.d(Constants.LogTag.TAG_SDK_SOCKET, "socket messages go over http");
    }

    /**
     * After each login: the no-network watchdog, and the device activation once per install.
     */
    public static void loginSuccessReport() {
        HttpClient.loginSuccessRequest();
        // activeReport goes out only while SPUtils.isNeedActiveReport is true; loginSuccessRequest
        // goes out every time.
        if (SPUtils.isNeedActiveReport()) {
            HttpClient.activeReport();
        }
    }

    /**
     * 角色上报: data is the report's fields plus token and app_id, as JSON text.
     */
    public static void gameReport(GameReportData data) {
        // JSON.toJSON maps the bean's fields into a JSONObject; data must not be null, since
        // putAll follows.
        JSONObject json = (JSONObject) JSON.toJSON(data);
        // putAll after the fields means token and app_id overwrite any report field of the same
        // name.
        json.putAll(baseData());
        // This body is JSON text, unlike the other requests here, which carry a map in data.
        ReportBodyBean bean = new ReportBodyBean(json.toJSONString());
        bean.type = Constants.HttpMsgId.GAME_REPORT;
        HttpClient.roleReport(bean);
    }

    public static void getUserGameData() {
        SocketToHttpInfoBean bean = new SocketToHttpInfoBean();
        bean.type = Constants.HttpMsgId.GET_USER_INFO;
        // The read request carries only token and app_id.
        bean.data = baseData();
        HttpClient.getUserGameData(bean);
    }

    public static void saveUserGameData(String data) {
        HashMap<String, Object> map = baseData();
        // data stays the caller's string, so it becomes a JSON string value inside the map, not a
        // nested object.
        map.put("data", data);
        SocketToHttpInfoBean bean = new SocketToHttpInfoBean();
        bean.type = Constants.HttpMsgId.SAVE_USER_INFO;
        bean.data = map;
        HttpClient.saveUserGameData(bean);
    }

    public static void getGameConfigData(String key) {
        HashMap<String, Object> map = baseData();
        // key names the config entry to read.
        map.put("key", key);
        SocketToHttpConfigBean bean = new SocketToHttpConfigBean();
        bean.type = Constants.HttpMsgId.GET_GAME_CONFIG;
        bean.data = map;
        HttpClient.getGameConfigData(bean);
    }

    public static void saveGameConfigData(String key, String value) {
        HashMap<String, Object> map = baseData();
        map.put("key", key);
        // Both key and value go in as given; HashMap accepts null for either.
        map.put("value", value);
        SocketToHttpConfigBean bean = new SocketToHttpConfigBean();
        bean.type = Constants.HttpMsgId.SAVE_GAME_CONFIG;
        bean.data = map;
        HttpClient.saveGameConfigData(bean);
    }

    /**
     * Called from onDestroy: no connection to close.
     */
    public static void destroyConnection() {
        LogTool.d(Constants.LogTag.TAG_SDK_SOCKET, "destroyConnection");
    }

    /**
     * A new map per call, so each caller can add its own keys without touching another request.
     */
    private static HashMap<String, Object> baseData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.getToken());
        map.put("app_id", Constants.APP_ID);
        return map;
    }
}
