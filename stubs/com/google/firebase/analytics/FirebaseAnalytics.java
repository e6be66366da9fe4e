/*
 * Stand-in for Firebase, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every logged event: its name in {@link #loggedEvents} and, at the same index, its
 * parameters in {@link #loggedParameters}.
 */
public class FirebaseAnalytics {
    public static final List<String> loggedEvents = new ArrayList<>();
    public static final List<Bundle> loggedParameters = new ArrayList<>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (FirebaseAnalytics.class) {
            loggedEvents.add(name);
            loggedParameters.add(params == null ? new Bundle() : new Bundle(params));
        }
    }

    public static class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
    }
}
