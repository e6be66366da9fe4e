/*
 * Helpers for the SDK's server requests. getBaseParamsMap gives a fresh map of the shared fields;
 * a caller can add its own keys, order them with Kits.sortMapByKey and join them with getParamStr.
 * sendPost then posts a JSON body over a blocking HttpURLConnection and folds every kind of
 * failure into an empty string.
 */
package com.zalnovio.sdk.util;

import com.zalnovio.sdk.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    /**
     * Name of the request header that carries sendPost's header value.
     */
    public static final String HEADER_SOURCE = "source";

    /**
     * The parameters every request carries. Callers add their own keys, then "sign".
     */
    public static HashMap<String, Object> getBaseParamsMap() {
        // A new map on every call, so keys one caller adds never show up in another request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_id", Constants.APP_ID);
        map.put("channel_id", Constants.CHANNEL_ID);
        map.put("device_id", Constants.OAID);
        map.put("app_ver", Kits.Package.getVersionName());
        map.put("sdk_ver", Constants.SDKVersionName.VERSION_NAME);
        // Seconds, not milliseconds, sent as text: 1234567 ms becomes "1234".
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        return map;
    }

    /**
     * "k1=v1&k2=v2" in the map's own order, values as they are (not URL-encoded).
     */
    public static String getParamStr(Map<String, Object> sortedMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            // The separator goes before every entry but the first, so an empty map gives "" and
            // {a=1, b=2} gives "a=1&b=2".
            if (sb.length() > 0) sb.append('&');
            // A null value is appended as the text "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Blocking JSON POST; headerValue goes in the "source" header. Returns the response body of a
     * 2xx answer, "" on any failure (never null).
     */
    public static String sendPost(String url, String headerValue, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Both limits are 15 s; a timeout throws into the catch below, which returns "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty(HEADER_SOURCE, headerValue);
            // The body is written and the stream closed before getResponseCode, which then waits
            // for the server's answer.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any code outside 200–299 gives "" and leaves the body unread.
            if (code < 200 || code >= 300) {
                LogTool.e("sendPost " + url + " answered " + code);
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies 4096 bytes at a time until read returns -1, so a body of any length is
                // collected before it is decoded as UTF-8.
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LogTool.e("sendPost " + url, e);
            return "";
        } finally {
            // The finally block also runs on the early returns above, so the connection is
            // released on every path.
            if (conn != null) conn.disconnect();
        }
    }
}
