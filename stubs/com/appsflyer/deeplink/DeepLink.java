/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer.deeplink;

import java.util.Map;

/**
 * The parameters of a link the app was opened with.
 */
public class DeepLink {
    private final Map<String, String> values;
    private final boolean deferred;

    public DeepLink(Map<String, String> values, boolean deferred) {
        this.values = values;
        this.deferred = deferred;
    }

    public Boolean isDeferred() {
        return deferred;
    }

    public String getDeepLinkValue() {
        return values.get("deep_link_value");
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
