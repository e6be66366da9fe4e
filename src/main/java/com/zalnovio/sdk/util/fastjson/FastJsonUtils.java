/*
 * Thin wrappers over fastjson's static JSON calls. toMap returns fastjson's JSONObject, which is
 * itself a Map.
 */
package com.zalnovio.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON through fastjson. Parsing empty text gives null.
 */
public class FastJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * An ArrayList (callers cast to it), or null for empty text.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = JSON.parseArray(json, clazz);
        // Copies whatever List type fastjson returns into an ArrayList, so a caller's cast to
        // ArrayList holds.
        return list == null ? null : new ArrayList<>(list);
    }

    public static Map<String, Object> toMap(String json) {
        return JSON.parseObject(json);
    }
}
