/*
 * Stand-in for the ThinkingData SDK (TDAnalytics), written for this project (not ThinkingData's code).
 * Only the members this SDK calls.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Keeps each call made after init as a record in {@link #records}: "#type" (track, user_set,
 * user_setOnce, user_add, user_append, user_uniq_append, user_unset, user_del), "#event_name" for
 * track, "#distinct_id" (derived from the app and the device), "#account_id" after login, and
 * "properties" (for track merged over the super properties). Calls before init are dropped.
 */
public final class TDAnalytics {
    public static final List<JSONObject> records = new ArrayList<>();
    public static final JSONObject superProperties = new JSONObject();
    public static final List<Integer> thirdPartySharing = new ArrayList<>();
    public static boolean logEnabled;
    public static int autoTrackTypes;

    private static String appId;
    /**
     * The URL is kept but nothing is ever sent to it; the real SDK uploads its events to this
     * server.
     */
    private static String serverUrl;
    private static String distinctId;
    private static String accountId;

    private TDAnalytics() {
    }

    public static synchronized void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        TDAnalytics.serverUrl = serverUrl;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        distinctId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Only the flag is stored and nothing is printed, unlike the real SDK, which writes its logs
     * to logcat when enabled.
     */
    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static synchronized void enableThirdPartySharing(int types) {
        thirdPartySharing.add(types);
    }

    /**
     * The params argument is ignored here and only the type is noted, while the real SDK passes
     * these parameters on to the third-party SDK chosen by type.
     */
    public static synchronized void enableThirdPartySharing(int type, Object params) {
        thirdPartySharing.add(type);
    }

    public static void enableAutoTrack(int types) {
        autoTrackTypes = types;
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        record("track", eventName, merged);
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public static void userSet(JSONObject properties) {
        record("user_set", null, properties);
    }

    public static void userSetOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    public static void userAdd(JSONObject properties) {
        record("user_add", null, properties);
    }

    public static void userAppend(JSONObject properties) {
        record("user_append", null, properties);
    }

    public static void userUniqAppend(JSONObject properties) {
        record("user_uniq_append", null, properties);
    }

    public static void userUnset(String... keys) {
        JSONObject properties = new JSONObject();
        for (String key : keys) {
            put(properties, key, 0);
        }
        record("user_unset", null, properties);
    }

    public static void userDelete() {
        record("user_del", null, new JSONObject());
    }

    public static synchronized void login(String id) {
        accountId = id;
    }

    private static synchronized void record(String type, String eventName, JSONObject properties) {
        if (appId == null) {
            return;
        }
        JSONObject record = new JSONObject();
        put(record, "#type", type);
        put(record, "#event_name", eventName);
        put(record, "#distinct_id", distinctId);
        put(record, "#account_id", accountId);
        put(record, "properties", properties);
        records.add(record);
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
