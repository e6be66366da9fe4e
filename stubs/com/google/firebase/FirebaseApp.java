/*
 * Stand-in for Firebase, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.firebase;

import android.content.Context;

/**
 * The app's Firebase instance. The stand-in creates it on the first FirebaseAnalytics.getInstance.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Always creates the app here; Firebase reads its options from the app's resources and
            // returns null when none are found.
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
