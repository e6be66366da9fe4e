/*
 * Stand-in for the Adjust SDK (v4 API), written for this project (not Adjust's code).
 * Only the members this SDK calls.
 */
package com.adjust.sdk;

import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps what it is given after onCreate while enabled: events in {@link #trackedEvents}, ad
 * revenues in {@link #trackedAdRevenues}, session parameters in the two maps. The first session
 * (the first onResume after onCreate) attributes the install, organically, and tells the config's
 * listener; the ad id is derived from the app and the device.
 */
public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    public static final List<AdjustAdRevenue> trackedAdRevenues = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> sessionCallbackParameters = Collections.synchronizedMap(new HashMap<>());
    public static final Map<String, String> sessionPartnerParameters = Collections.synchronizedMap(new HashMap<>());

    private static AdjustConfig config;
    private static boolean enabled = true;
    private static volatile AdjustAttribution attribution;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /**
     * Attribution is made here on the spot and is always organic, with an ad id derived from the
     * device, whereas the real SDK receives both from Adjust's servers after the first session is
     * sent.
     */
    public static void onResume() {
        if (config == null || !enabled || attribution != null) {
            return;
        }
        String androidId = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = config.context.getPackageName() + ":" + androidId;
        AdjustAttribution organic = new AdjustAttribution();
        organic.trackerToken = "organic";
        organic.trackerName = "Organic";
        organic.network = "Organic";
        organic.adid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        if (config.needsCost) {
            organic.costType = "";
            organic.costAmount = 0.0;
            organic.costCurrency = "";
        }
        attribution = organic;
        if (config.attributionListener != null) {
            config.attributionListener.onAttributionChanged(organic);
        }
    }

    /** Sessions are not timed here. */
    public static void onPause() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void addSessionPartnerParameter(String key, String value) {
        sessionPartnerParameters.put(key, value);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /**
     * Events and ad revenues are only kept in memory and never sent, unlike the real SDK, which
     * queues them for upload.
     */
    public static void trackEvent(AdjustEvent event) {
        if (config != null && enabled) {
            trackedEvents.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null && enabled) {
            trackedAdRevenues.add(adRevenue);
        }
    }
}
