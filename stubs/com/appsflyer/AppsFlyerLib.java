/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps each event logged after start: its name in {@link #loggedEvents} and, at the same index,
 * its values in {@link #loggedValues}. Before start (or without a dev key) an event fails with
 * code 10. An install here is organic; start answers the deep link the starting activity was
 * opened with (a URI with a deep_link_value parameter), or NOT_FOUND.
 */
public class AppsFlyerLib {
    public static final List<String> loggedEvents = new ArrayList<>();
    public static final List<Map<String, Object>> loggedValues = new ArrayList<>();

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private String appInviteOneLink;
    private boolean debugLog;
    private boolean started;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored in this stub; the real SDK sends the customer user id with later events and
     * sessions.
     */
    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public String getAppsFlyerUID(Context context) {
        // The same app and device always give the same id here; the real SDK's id is generated for
        // each install.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /**
     * Only stored; the real setDebugLog turns on the SDK's own logging.
     */
    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            if (conversionListener != null) {
                conversionListener.onConversionDataFail("No dev key");
            }
            return;
        }
        // The listeners are called synchronously inside start here; the real SDK answers after a
        // network round trip.
        started = true;
        if (conversionListener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(conversionData);
        }
        if (deepLinkListener != null) {
            Uri uri = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
            if (uri != null && uri.isHierarchical() && uri.getQueryParameter("deep_link_value") != null) {
                Map<String, String> values = new HashMap<>();
                for (String name : uri.getQueryParameterNames()) {
                    values.put(name, uri.getQueryParameter(name));
                }
                deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(values, false), null));
            } else {
                deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null, null));
            }
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        if (!started) {
            if (listener != null) {
                listener.onError(10, "AppsFlyer is not started");
            }
            return;
        }
        synchronized (AppsFlyerLib.class) {
            loggedEvents.add(eventName);
            loggedValues.add(eventValues == null ? new HashMap<>() : new HashMap<>(eventValues));
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void setAppInviteOneLink(String oneLinkId) {
        appInviteOneLink = oneLinkId;
    }

    /** The stand-in's own read-back of setAppInviteOneLink, for the invite link. */
    public String getAppInviteOneLink() {
        return appInviteOneLink;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }
}
