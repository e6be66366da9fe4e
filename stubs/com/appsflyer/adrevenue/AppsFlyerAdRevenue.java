/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each ad revenue logged after initialize, as a map of its values and extra parameters, in
 * {@link #loggedRevenues}; before initialize a revenue is dropped.
 */
public class AppsFlyerAdRevenue {
    public static final List<Map<String, Object>> loggedRevenues = Collections.synchronizedList(new ArrayList<>());

    private static AppsFlyerAdRevenue instance;

    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
                                    Currency currency, Double revenue, Map<String, String> additionalParameters) {
        if (instance == null) {
            return;
        }
        Map<String, Object> entry = new HashMap<>();
        if (additionalParameters != null) {
            entry.putAll(additionalParameters);
        }
        entry.put("monetization_network", monetizationNetwork);
        entry.put("mediation_network", mediationNetwork.name());
        entry.put("currency", currency.getCurrencyCode());
        entry.put("revenue", revenue);
        loggedRevenues.add(entry);
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
