/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads.initialization;

/**
 * A class here; in the SDK, InitializationStatus is an interface.
 */
public class InitializationStatus {

    private final String packageName;

    public InitializationStatus(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "InitializationStatus{app=" + packageName + ", state=READY}";
    }
}
