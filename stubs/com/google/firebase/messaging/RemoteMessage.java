/*
 * Stand-in for Firebase, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message read from the extras it was delivered with.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Every extra that is not a Firebase ("google." or "gcm.") key, as text. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, String.valueOf(value));
            }
        }
        return data;
    }
}
