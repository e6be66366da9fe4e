/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
