/*
 * Stand-in for the Facebook SDK, written for this project (not Facebook's code).
 * Only the members this SDK calls.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Currency;

/**
 * Keeps every logged event: its name in {@link #loggedEvents} and, at the same index, its
 * parameters (empty when none) in {@link #loggedParameters}.
 */
public class AppEventsLogger {
    public static final List<String> loggedEvents = new ArrayList<>();
    public static final List<Bundle> loggedParameters = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, new Bundle());
    }

    /**
     * Events are only recorded in the two lists and never sent, where the real logger queues them
     * for upload.
     */
    public void logEvent(String eventName, Bundle parameters) {
        synchronized (AppEventsLogger.class) {
            loggedEvents.add(eventName);
            loggedParameters.add(parameters == null ? new Bundle() : new Bundle(parameters));
        }
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putDouble("value", purchaseAmount.doubleValue());
        parameters.putString("currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", parameters);
    }
}
